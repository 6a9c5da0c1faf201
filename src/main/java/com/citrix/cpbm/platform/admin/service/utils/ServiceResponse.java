package com.citrix.cpbm.platform.admin.service.utils;

/**
 * The outcome of a connector management call.
 */
public class ServiceResponse {

    public enum Status {
        SUCCESS
    }

    private Status status;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
