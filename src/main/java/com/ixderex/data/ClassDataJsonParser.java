/*
 * Turns a JSON string into a ProductData bean with Jackson: parse builds a fresh ObjectMapper on
 * each call, and readValue fills ProductData through its public setters, so JSON keys must match
 * the setter-derived names code, count, data, filed and brandList.
 */
package com.ixderex.data;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ClassDataJsonParser {
    public static ProductData parse(String strJson) throws IOException {
        ObjectMapper objectMapper = new ObjectMapper();
        // readValue throws an IOException subclass on malformed JSON or, with Jackson's default
        // settings, on any key that has no matching property; a JSON literal null yields null
        // instead of a bean.
        return objectMapper.readValue(strJson, ProductData.class);
    }

    /**
     * 数据
     */
    public static class ProductData {
        int code;   //获取Json时的状态、错误信息编码
        int count;   //获取Json时的入库数据的数量
        /**
         * Cell values are not converted to one type, so each cell holds whatever Jackson maps that
         * JSON value to, such as String, Integer or Map.
         */
        Map<String, List<List<Object>>> data;  //用于说明Json数据内容
        Map<String, List<String>> filed;  //用于说明Json数据内容
        List<List<String>> brandList;

        public void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return this.count;
        }

        public void setFiled(Map<String, List<String>> filed) {
            this.filed = filed;
        }

        public Map<String, List<String>> getFiled() {
            return filed;
        }

        public void setBrandList(List<List<String>> brandList) {
            this.brandList = brandList;
        }

        public List<List<String>> getBrandList() {
            return this.brandList;
        }

        public void setData(Map<String, List<List<Object>>> data) {
            this.data = data;
        }

        public Map<String, List<List<Object>>> getData() {
            return data;
        }

    }

}
