/*
 * JPA entity for a named authority in the authorities table, read-only through this class, with a
 * generated id and a required, unique authority string.
 */
package com.vmops.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "authorities")
public class Authority {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(nullable = false, unique = true)
    private String authority;

    public Long getId() {
        return id;
    }

    public String getAuthority() {
        return authority;
    }
}
