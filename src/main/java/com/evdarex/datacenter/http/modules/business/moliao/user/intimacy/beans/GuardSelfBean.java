package com.evdarex.datacenter.http.modules.business.moliao.user.intimacy.beans;

import ok.GuardianData;

/**
 * A page of a user's guardians.
 */
public class GuardSelfBean extends GuardianData {
}
