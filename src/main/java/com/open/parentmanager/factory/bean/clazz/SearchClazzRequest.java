/*
 * Holds one code string, null until set, with a getter and setter.
 */
package com.open.parentmanager.factory.bean.clazz;

public class SearchClazzRequest
{
    String code;

    public String getCode()
    {
        return code;
    }

    public void setCode( String code )
    {
        this.code = code;
    }

}
