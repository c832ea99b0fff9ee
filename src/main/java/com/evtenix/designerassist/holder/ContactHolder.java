/*
 * Carries the newly created Contact to EventBus subscribers; the field is final, so the event
 * always points at that Contact.
 */
package com.evtenix.designerassist.holder;

import com.evtenix.designerassist.entity.Contact;

/**
 * EventBus event: a contact was created.
 */
public class ContactHolder {
    private final Contact contact;

    public ContactHolder(Contact contact) {
        this.contact = contact;
    }

    public Contact getContact() {
        return contact;
    }
}
