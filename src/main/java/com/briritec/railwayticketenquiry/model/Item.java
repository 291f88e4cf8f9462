/*
 * Serializable holder for three strings, code, name and code_with_name, with plain accessors.
 * Nothing derives one value from another, so code_with_name is stored on its own and can disagree
 * with the other two.
 */
package com.briritec.railwayticketenquiry.model;

import java.io.Serializable;

public class Item implements Serializable{
    private String code;
    private String code_with_name;
    private String name;

    public String getCode() {
        return code;
    }

    public String getCode_with_name() {
        return code_with_name;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCode_with_name(String code_with_name) {
        this.code_with_name = code_with_name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
