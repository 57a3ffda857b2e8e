/*
 * Plain holder for two strings, a bind phone and a phone code. Both stay null until set, and the
 * setters store values without checks.
 */
package com.open.parentmanager.factory.bean.clazz;

public class BindPhoneRequest
{

    String bindPhone;
    String phoneCode;

    public String getBindPhone()
    {
        return bindPhone;
    }

    public void setBindPhone( String bindPhone )
    {
        this.bindPhone = bindPhone;
    }

    public String getPhoneCode()
    {
        return phoneCode;
    }

    public void setPhoneCode( String phoneCode )
    {
        this.phoneCode = phoneCode;
    }
}
