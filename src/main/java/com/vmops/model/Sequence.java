/*
 * Maps a uniquely named counter with an optional prefix, whose value is stored in the next_value
 * column and advanced by next.
 */
package com.vmops.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A named counter.
 */
@Entity
@Table(name = "sequences")
public class Sequence {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(nullable = false, unique = true)
    private String name;

    private String prefix;

    @Column(name = "next_value")
    private long nextValue;

    public Long getId() {
        return id;
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * Returns the next value and moves the counter on.
     */
    public long next() {
        // Post-increment: with nextValue 5 it returns 5 and leaves 6; the new value reaches the
        // database only when the entity is flushed.
        return nextValue++;
    }
}
