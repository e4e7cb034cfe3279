/*
 * Holds only a member's user name, set reflectively.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

/**
 * A member of a patrol (PatrolEvent.DPUser).
 */
public class PatrolUser implements Serializable {
    private String UserName;

    public String getUserName() {
        return UserName;
    }
}
