/*
 * Maps a product row with a generated id, a name and a code, and defines equality by that id.
 */
package com.vmops.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "products")
public class Product {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String name;

    private String code;

    public Long getId() {
        return id;
    }

    @Override
    public boolean equals(Object other) {
        // Unsaved products (null id) equal only themselves; saved ones equal any Product with the
        // same id.
        return this == other || other instanceof Product && id != null && id.equals(((Product) other).getId());
    }

    @Override
    public int hashCode() {
        // Uses the identity hash until an id is assigned, so the hash changes on save and a
        // product put in a hash set before saving is not found there afterwards.
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }
}
