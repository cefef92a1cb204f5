package com.lorvovo.ruiyan.calendar.entiy;

/**
 * One application of the accessibility list. The present screens read none of its fields.
 */
public class PermissionApplicationItem {
}
