package com.open.tplibrary.factory.cache;

/**
 * The syllabus choice of the class manager's schedule.
 */
public class ManagerSyllabusConfigCache extends SyllabusConfigCache {
}
