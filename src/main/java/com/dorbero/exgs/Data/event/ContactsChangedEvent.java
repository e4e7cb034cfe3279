package com.dorbero.exgs.Data.event;

/**
 * EventBus message telling the chat list that the contacts changed.
 */
public class ContactsChangedEvent {
}
