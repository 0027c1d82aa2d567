/*
 * Serializable holder for a list of string rows, the same brandList shape that ProductData and
 * ResponseData carry.
 */
package com.ixderex.data;

import java.io.Serializable;
import java.util.List;

public class ClassTypeDataInfo implements Serializable {
    private List<List<String>> brandList;

    public void setBrandList(List<List<String>> brandList) {
        this.brandList = brandList;
    }

    public List<List<String>> getBrandList() {
        return this.brandList;
    }
}
