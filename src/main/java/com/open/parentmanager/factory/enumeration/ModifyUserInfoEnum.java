package com.open.parentmanager.factory.enumeration;

/**
 * Which field an edit screen changes. The value doubles as the request and result code of the
 * edit, so the values stay distinct and clear of RESULT_OK (-1) and RESULT_CANCELED (0).
 */
public enum ModifyUserInfoEnum {
    MODIFY_NICKNAME(1),
    MODIFY_PHONE(2),
    MODIFY_CLAZZREMARKNAME(3),
    MODIFY_CLAZZNIKENAME(4);

    private final int value;

    ModifyUserInfoEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
