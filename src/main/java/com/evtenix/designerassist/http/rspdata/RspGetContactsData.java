/*
 * Maps both contacts replies, user and project, to one shape: code and mess from RspBase, then a
 * count and Contact rows.
 */
package com.evtenix.designerassist.http.rspdata;

import com.evtenix.designerassist.entity.Contact;

import java.util.List;

/**
 * Reply of project/get-user-contacts and project/get-project-contacts.
 */
public class RspGetContactsData extends RspBase<RspGetContactsData> {
    public DataEntity data;

    public static class DataEntity {
        public int count;
        public List<Contact> rows;
    }
}
