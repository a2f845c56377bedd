// Stand-in for the myTarget SDK (com.my.target.common): targeting parameters.
package com.my.target.common;

public class CustomParams {
    private int age;
    private int gender;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
