/*
 * Holds two string lists, brand and model, which are exposed only through getters; the class
 * itself never assigns them.
 */
package com.ixderex.data;

import java.util.List;

//过滤Filed
public class Filed {
    private List<String> brand;  //筛选大类数据
    private List<String> model;  //筛选小类数据
    public List<String> getBrand(){return this.brand;}
    public List<String> getModel(){return this.model;}
}
