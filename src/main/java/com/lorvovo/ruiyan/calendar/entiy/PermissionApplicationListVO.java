/*
 * A Response subclass holding a list of PermissionApplicationItem, empty at creation; the getter
 * returns that live list, not a copy.
 */
package com.lorvovo.ruiyan.calendar.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

public class PermissionApplicationListVO extends Response {

    private List<PermissionApplicationItem> applications = new ArrayList<PermissionApplicationItem>();

    public List<PermissionApplicationItem> getApplications() {
        return applications;
    }
}
