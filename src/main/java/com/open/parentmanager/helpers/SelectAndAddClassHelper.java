/*
 * Builds a selectable grid of classes from the ClassBeanData bean saved in preferences. The
 * constructor loads the created and selected classes and wraps each created class as an entry.
 * Entries whose identification appears in the selected list are swapped for pre-selected wrappers.
 * An add placeholder is appended while fewer than 50 entries exist. saveNewCreateCoures appends a
 * class and writes the bean back.
 */
package com.open.parentmanager.helpers;

import com.open.parentmanager.factory.bean.ClassBeanData;
import com.open.parentmanager.factory.bean.SelecterAddBean;
import com.open.tplibrary.factory.bean.ClassBean;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectAndAddClassHelper {

    private List<SelecterAddBean> subjectBeanList = new ArrayList<>();
    private List<SelecterAddBean> selceterSubject = new ArrayList<>();//选中的

    ClassBeanData classBeanData;
    List<ClassBean> classCreateBeanList=new ArrayList<>();
    List<ClassBean> classSeleteBeanList=new ArrayList<>();
    public SelectAndAddClassHelper(){
        getClassData();
    }

    /**
     * 获取老师的所有班级信息（老师加入的和老师创建的）
     */
    private void getClassData() {
        classBeanData = PreferencesHelper.getInstance().getBean(ClassBeanData.class);
        if (classBeanData!=null){
            classCreateBeanList = classBeanData.getClassCreateBeanList();
            classSeleteBeanList = classBeanData.getClassSeleBeanList();
            // Index i of subjectBeanList matches index i of classCreateBeanList, because each
            // outer pass appends exactly one entry before the inner loop may replace it with
            // set(i, ...).
            for (int i = 0; i < classCreateBeanList.size(); i++) {
                subjectBeanList.add(new SelecterAddBean(classCreateBeanList.get(i)));
                for (int j = 0; j < classSeleteBeanList.size(); j++) {
                    // Selected classes missing from the created list are never shown. If the
                    // selected list holds one identification twice, both wrappers go into
                    // selceterSubject and the later one takes the grid slot.
                    if (classSeleteBeanList.get(j).getIdentification()==classCreateBeanList.get(i).getIdentification()){
                        SelecterAddBean selecterAddBean = new SelecterAddBean<ClassBean>(true, classSeleteBeanList.get(j));
                        selceterSubject.add(selecterAddBean);
                        subjectBeanList.set(i,selecterAddBean);
                    }
                }
            }
        }else {
            // With no saved bean, a fresh bean still lets saveNewCreateCoures save, and the lists
            // keep their empty defaults, so the grid holds only the placeholder.
            classBeanData = new ClassBeanData();
        }

        //展示的数据没有超过最大值就显示补位的
        if (subjectBeanList.size()<50){
            SelecterAddBean addItem = new SelecterAddBean();
            addItem.setItemType(SelecterAddBean.ADD);
            subjectBeanList.add(addItem);
        }
    }


    /**
     * Adds the class and saves the whole ClassBeanData. subjectBeanList and selceterSubject are
     * not rebuilt, so the grid shows the new class only after a new helper is built.
     */
    public void saveNewCreateCoures(ClassBean newCreateCourese){
        classCreateBeanList.add(newCreateCourese);
        classBeanData.setClassCreateBeanList(classCreateBeanList);
        PreferencesHelper.getInstance().saveBean(classBeanData);
    }

    public List<SelecterAddBean> getSubjectBeanList() {
        return subjectBeanList;
    }

    public List<SelecterAddBean> getSelceterSubject() {
        return selceterSubject;
    }
}
