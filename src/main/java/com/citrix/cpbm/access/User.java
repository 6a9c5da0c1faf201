package com.citrix.cpbm.access;

public interface User {
}
