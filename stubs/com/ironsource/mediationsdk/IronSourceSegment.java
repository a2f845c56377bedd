// Stand-in for the IronSource SDK (com.ironsource; ad services are not rebuilt here).
package com.ironsource.mediationsdk;

public class IronSourceSegment {
    private int age;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(String gender) {
    }
}
