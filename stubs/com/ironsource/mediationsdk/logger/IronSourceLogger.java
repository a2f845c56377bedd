// Stand-in for the IronSource SDK (com.ironsource; ad services are not rebuilt here).
package com.ironsource.mediationsdk.logger;

public class IronSourceLogger {
    public enum IronSourceTag { ADAPTER_API }
}
