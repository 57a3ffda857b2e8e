package com.open.tplibrary.factory.cache;

/**
 * The syllabus choice of the user's own schedule.
 */
public class UserSyllabusConfigCache extends SyllabusConfigCache {
}
