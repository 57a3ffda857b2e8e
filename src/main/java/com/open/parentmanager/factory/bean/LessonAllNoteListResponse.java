/*
 * List response whose items are LessonNotesBean, reusing OpenListBean's structure.
 */
package com.open.parentmanager.factory.bean;

import com.open.tpcommon.factory.bean.OpenListBean;

public class LessonAllNoteListResponse extends OpenListBean<LessonNotesBean>{

}
