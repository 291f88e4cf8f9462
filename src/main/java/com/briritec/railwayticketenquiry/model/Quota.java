package com.briritec.railwayticketenquiry.model;

import java.io.Serializable;

/**
 * Gson-mapped quota. It holds both code/name and quota_code/quota_name, so either key pair can
 * fill it.
 */
public class Quota implements Serializable{
    private String code;
    private String name;
    private String quota_code;
    private String quota_name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getQuota_code() {
        return quota_code;
    }

    public String getQuota_name() {
        return quota_name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuota_code(String quota_code) {
        this.quota_code = quota_code;
    }

    public void setQuota_name(String quota_name) {
        this.quota_name = quota_name;
    }
}
