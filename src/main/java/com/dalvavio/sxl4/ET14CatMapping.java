package com.dalvavio.sxl4;

import com.dalvavio.sxl4.api.CategoryProtos;

/**
 * Maps a productivity category to the universal category of the same name (PROD_X to X).
 */
final class ET14CatMapping {

    private final int mUniversalCategory;

    private ET14CatMapping(int universalCategory) {
        mUniversalCategory = universalCategory;
    }

    /**
     * @return the mapping, null if the number is unknown or no universal category has that name
     */
    static ET14CatMapping getCategoryForProductivityCategory(int productivityCategory) {
        CategoryProtos.Category.ProductivityCategory prod =
                CategoryProtos.Category.ProductivityCategory.forNumber(productivityCategory);
        if (prod == null) {
            return null;
        }
        for (CategoryProtos.Category.UniversalCategory uni : CategoryProtos.Category.UniversalCategory.values()) {
            if (("PROD_" + uni.name()).equals(prod.name())) {
                return new ET14CatMapping(uni.getNumber());
            }
        }
        return null;
    }

    int getUniversalCategory() {
        return mUniversalCategory;
    }
}
