package com.evdarex.sliao.util;

import ib.BadgeData;
import ok.FamilyBadge;

/**
 * Turns a picked badge into the badge the family update sends.
 */
public final class FamilyBadgeMapper {

    private FamilyBadgeMapper() {
    }

    public static FamilyBadge toBadge(BadgeData badgeData) {
        return new FamilyBadge(badgeData.getPath());
    }
}
