/*
 * Single-method callback contract: an implementer supplies the work that IOnBack runs, which takes
 * no arguments and returns nothing.
 */
package com.obmerix.ringtone.myinterface;

public interface IFOnBack {

    void IOnBack(); //点击返回键
}
