package com.evtenix.designerassist.holder;

import com.evtenix.designerassist.entity.Note;

/**
 * EventBus event: a note was created.
 */
public class NoteHolder {
    private final Note note;

    public NoteHolder(Note note) {
        this.note = note;
    }

    public Note getNote() {
        return note;
    }
}
