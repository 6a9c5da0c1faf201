/*
 * Maps a tenant's account on one service instance to the tenant_handles table, with the handle
 * text kept encrypted. getHandle and setHandle decrypt and encrypt it with CryptoUtils and the
 * same seed, so callers only ever pass plain text.
 */
package com.vmops.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import com.vmops.utils.CryptoUtils;

/**
 * A tenant's account on a service instance. The handle is stored encrypted.
 */
@Entity
@Table(name = "tenant_handles")
public class TenantHandle {

    public enum State {
        ACTIVE, INACTIVE
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Holds ciphertext, not the handle itself; read and write it through getHandle and setHandle
     * so both sides use the same key seed.
     */
    @Column(name = "handle")
    private String encryptedHandle;

    private String serviceInstanceUuid;

    @ManyToOne
    @JoinColumn(name = "tenant_id", nullable = false)
    private Tenant tenant;

    /**
     * Stored as the constant's name, so renaming a constant changes what existing rows map to; a
     * new handle starts ACTIVE.
     */
    @Enumerated(EnumType.STRING)
    private State state = State.ACTIVE;

    public Long getId() {
        return id;
    }

    public String getHandle() {
        // A null column passes through as null without calling decrypt.
        return encryptedHandle == null ? null : CryptoUtils.decrypt(encryptedHandle, CryptoUtils.keyGenerationSeed);
    }

    public void setHandle(String handle) {
        this.encryptedHandle = handle == null ? null : CryptoUtils.encrypt(handle, CryptoUtils.keyGenerationSeed);
    }

    public String getServiceInstanceUuid() {
        return serviceInstanceUuid;
    }

    public void setServiceInstanceUuid(String serviceInstanceUuid) {
        this.serviceInstanceUuid = serviceInstanceUuid;
    }

    public Tenant getTenant() {
        return tenant;
    }

    public void setTenant(Tenant tenant) {
        this.tenant = tenant;
    }

    public State getState() {
        return state;
    }
}
