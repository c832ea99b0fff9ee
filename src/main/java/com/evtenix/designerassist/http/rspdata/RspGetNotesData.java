/*
 * Maps both notes replies, user and project, to one shape: code and mess from RspBase, then a
 * count and Note rows.
 */
package com.evtenix.designerassist.http.rspdata;

import com.evtenix.designerassist.entity.Note;

import java.util.List;

/**
 * Reply of project/get-user-notes and project/get-project-notes.
 */
public class RspGetNotesData extends RspBase<RspGetNotesData> {
    public DataEntity data;

    public static class DataEntity {
        public int count;
        public List<Note> rows;
    }
}
