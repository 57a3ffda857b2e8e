/*
 * Data bean describing one clazz: its code, name, school, grade, icon, banner, creator, member
 * counts and join state. Every field is a String or a primitive, so Java serialization can write
 * the whole object. Getters and setters read and assign fields directly with no validation. Unset
 * ints read as 0 and unset strings as null. ClazzMemberListResponse carries one of these beside
 * the member list.
 */
package com.open.parentmanager.factory.bean.clazz;

import java.io.Serializable;

public class ClazzContentBean implements Serializable
{
    /**
     * Protected while the other fields are private, so subclasses and classes in this package can
     * reach it without the accessor.
     */
    protected String studySectionName;
    private int    createrId;
    /**
     * No setter keeps memberCount at or below maxCount; both values are stored exactly as given.
     */
    private int    maxCount;
    private int    gradeId;
    private int    memberCount;                // 人员数量
    private int    identification; // 群身份
    /**
     * An int rather than a boolean; the bean attaches no meaning to particular values and it
     * defaults to 0.
     */
    private int    isJoin;
    private String code;
    private String name;
    private String school;
    private String icon;
    private String gradeName;
    private String createrName;
    /**
     * A long while the other numbers are ints, matching the long orderList in CLazzHostRequest and
     * SpeakNewCountRequest.
     */
    private long  orderList;
    private String                banner;

    public long getOrderList()
    {
        return orderList;
    }

    public void setOrderList( long orderList )
    {
        this.orderList = orderList;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode( String code )
    {
        this.code = code;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getSchool()
    {
        return school;
    }

    public void setSchool( String school )
    {
        this.school = school;
    }

    public int getGradeId()
    {
        return gradeId;
    }

    public void setGradeId( int gradeId )
    {
        this.gradeId = gradeId;
    }

    public int getCreaterId()
    {
        return createrId;
    }

    public void setCreaterId( int createrId )
    {
        this.createrId = createrId;
    }

    public int getMaxCount()
    {
        return maxCount;
    }

    public void setMaxCount( int maxCount )
    {
        this.maxCount = maxCount;
    }

    public int getMemberCount()
    {
        return memberCount;
    }

    public void setMemberCount( int memberCount )
    {
        this.memberCount = memberCount;
    }

    public String getGradeName()
    {
        return gradeName;
    }

    public void setGradeName( String gradeName )
    {
        this.gradeName = gradeName;
    }

    public String getCreaterName()
    {
        return createrName;
    }

    public void setCreaterName( String createrName )
    {
        this.createrName = createrName;
    }

    public int getIdentification()
    {
        return identification;
    }

    public void setIdentification( int identification )
    {
        this.identification = identification;
    }

    public int getIsJoin()
    {
        return isJoin;
    }

    public void setIsJoin( int isJoin )
    {
        this.isJoin = isJoin;
    }

    public String getIcon()
    {
        return icon;
    }

    public void setIcon( String icon )
    {
        this.icon = icon;
    }

    public String getBanner()
    {
        return banner;
    }

    public void setBanner( String banner )
    {
        this.banner = banner;
    }

    public String getStudySectionName()
    {
        return studySectionName;
    }

    public void setStudySectionName( String studySectionName )
    {
        this.studySectionName = studySectionName;
    }

}
