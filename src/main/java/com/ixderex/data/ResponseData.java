/*
 * Read-only view of a response: a status code, a count, a Filed filter, brand rows and per-key
 * rows of strings; it has getters but no setters or constructor, so nothing in the class assigns
 * its fields.
 */
package com.ixderex.data;

import java.util.List;
import java.util.Map;

//获取Json数据的总格式(response总获取数据的所需数据解析格式)
public class ResponseData {
    private int code;
    private int count;
    private Filed filed;
    private List<List<String>> brandList; //列表大类数据
    private Map<String, List<List<String>>> data; //列表小类数据

    public int getCode() {
        return this.code;
    }

    public int getCount() {
        return this.count;
    }

    public Filed getFiled() {
        return filed;
    }

    public List<List<String>> getBrandList() {
        return this.brandList;
    }

    public Map<String, List<List<String>>> getData() {
        return data;
    }

}
