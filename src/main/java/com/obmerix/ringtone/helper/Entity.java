/*
 * Mutable data holder with public fields and no behaviour; each field starts at its Java default
 * until assigned.
 */
package com.obmerix.ringtone.helper;

public class Entity {
    /**
     * 1.应对排序
     * 2.应对path
     * 3.应对名字
     */
    public String path;
    public int num;
    public String name;
    public boolean selector; //是否被选中

}
