// Stand-in for the myTarget SDK (com.my.target.common.models): a load error.
package com.my.target.common.models;

public interface IAdLoadingError {
    String getMessage();
}
