/*
 * Cross-checks a possible finder-pattern center in a binary image and keeps a list of confirmed
 * candidates. handlePossibleCenter takes five run lengths that end at column end of a row. It
 * measures the pattern again vertically through the estimated column, then horizontally through
 * the vertical center, and optionally along the diagonal. Each pass must keep the finder run ratio
 * and stay near the original total width. hasConfirmedCenters reports when at least three repeated
 * candidates have closely matching module sizes. Every pass reuses one scratch array, and the
 * candidate list is changed in place.
 */
package unnamed;

import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collects candidate finder-pattern centers in a BitMatrix. Each confirmed detection is either
 * averaged into a nearby candidate of similar size or added as a new entry.
 */
public final class FinderPatternFinder {
    public boolean stateFlag;
    public final BitMatrix image;
    /**
     * Grows through handlePossibleCenter. A merge replaces the entry at its index with a new
     * FinderPattern, because the pattern's fields are final.
     */
    public final List<FinderPattern> candidates;
    /**
     * A single scratch array used by every pass. clearStateCounts zeroes it and returns it, so
     * each pass overwrites the counts of the pass before.
     */
    private final int[] stateCounts;
    private final ResultPointCallback callback;

    public FinderPatternFinder(BitMatrix image, ResultPointCallback callback) {
        this.image = image;
        candidates = new ArrayList<>();
        stateCounts = new int[5];
        this.callback = callback;
    }

    /**
     * end is the position just past the last run, so subtracting runs 4 and 3 reaches the end of
     * the middle run, and subtracting half of that run lands on its center. Runs {1,1,3,1,1}
     * ending at 20 give 20 - 1 - 1 - 1.5 = 16.5.
     */
    private static float centerFromEnd(int[] stateCount, int end) {
        return (float) (end - stateCount[4] - stateCount[3]) - (float) stateCount[2] / 2.0F;
    }

    /**
     * Checks that the five run lengths follow the 1:1:3:1:1 ratio of a finder pattern.
     */
    public static boolean hasFinderRatio(int[] stateCount) {
        int i = 0;
        int total = 0;
        do {
            // Any zero run rejects the pattern at once. A total under 7 cannot give a module of at
            // least one pixel.
            if (i >= 5) {
                break;
            }
            int count = stateCount[i];
            if (count == 0) {
                return false;
            }
            total += count;
            i++;
        } while (true);
        if (total < 7) {
            return false;
        } else {
            // Each outer run must lie within half a module of the module size, and the middle run
            // within 1.5 modules of three modules. A total of 14 gives module 2 and tolerance 1,
            // so {2,2,6,2,2} passes, but {3,1,6,2,2} fails because |2 - 3| is not below 1.
            float moduleSize = total / 7F;
            float maxVariance = moduleSize / 2.0F;
            return Math.abs(moduleSize - (float) stateCount[0]) < maxVariance && Math.abs(moduleSize - (float) stateCount[1]) < maxVariance && Math.abs(3F * moduleSize - (float) stateCount[2]) < 3F * maxVariance && Math.abs(moduleSize - (float) stateCount[3]) < maxVariance && Math.abs(moduleSize - (float) stateCount[4]) < maxVariance;
        }
    }

    private int[] clearStateCounts() {
        stateCounts[0] = 0;
        stateCounts[1] = 0;
        stateCounts[2] = 0;
        stateCounts[3] = 0;
        stateCounts[4] = 0;
        return stateCounts;
    }

    public final boolean handlePossibleCenter(int[] stateCount, int row, int end, boolean checkDiagonal) {
        boolean found = true;
        // stateCountTotal, the horizontal width, bounds the totals of the later passes. maxCount,
        // the length of the middle run, caps each outer run so that a long stray run ends a scan
        // early.
        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2] + stateCount[3] + stateCount[4];
        float centerX = centerFromEnd(stateCount, end);
        int column = (int) centerX;
        int maxCount = stateCount[2];
        BitMatrix grid = image;
        int height = grid.getHeight();
        int[] counts = clearStateCounts();
        int y;
        // Vertical cross-check through the candidate column
        for (y = row; y >= 0 && grid.get(column, y); y--) counts[2]++;
        float centerY;
        // Each failure branch sets centerY to NaN (0/0), which the check below treats as
        // rejection. Reaching the top edge while still inside the middle run fails.
        if (y < 0) {
            centerY = (0.0F / 0.0F);
        } else {
            // Scanning upward: a white run and then a black run, each allowed up to maxCount
            // pixels. The top black run may end at the image edge without failing.
            for (; y >= 0 && !grid.get(column, y) && counts[1] <= maxCount; y--) counts[1]++;
            if (y < 0 || counts[1] > maxCount) {
                centerY = (0.0F / 0.0F);
            } else {
                for (; y >= 0 && grid.get(column, y) && counts[0] <= maxCount; y--) counts[0]++;
                if (counts[0] > maxCount) {
                    centerY = (0.0F / 0.0F);
                } else {
                    // The downward scan restarts at row + 1 so the start pixel is counted only
                    // once. Reaching the bottom inside the middle or the white run fails, and the
                    // lower runs stop at maxCount - 1, one pixel fewer than the upper runs.
                    for (y = row + 1; y < height && grid.get(column, y); y++) counts[2]++;
                    if (y == height) {
                        centerY = (0.0F / 0.0F);
                    } else {
                        for (; y < height && !grid.get(column, y) && counts[3] < maxCount; y++) counts[3]++;
                        if (y == height || counts[3] >= maxCount) {
                            centerY = (0.0F / 0.0F);
                        } else {
                            for (; y < height && grid.get(column, y) && counts[4] < maxCount; y++) counts[4]++;
                            if (counts[4] >= maxCount) {
                                centerY = (0.0F / 0.0F);
                            } else if (5 * Math.abs(((counts[0] + counts[1]) + counts[2]) + counts[3] + counts[4] - stateCountTotal) >= stateCountTotal * 2) {
                                centerY = (0.0F / 0.0F);
                            } else if (hasFinderRatio(counts)) {
                                // y now stands just past the last run, so centerFromEnd gives the
                                // vertical center.
                                centerY = centerFromEnd(counts, y);
                            } else {
                                centerY = (0.0F / 0.0F);
                            }
                        }
                    }
                }
            }
        }
        if (!Float.isNaN(centerY)) {
            // Horizontal cross-check through the vertical center
            int centerRow = (int) centerY;
            int width = grid.getWidth();
            int[] rowCounts = clearStateCounts();
            int x;
            for (x = column; x >= 0 && grid.get(x, centerRow); x--) rowCounts[2]++;
            float refinedX;
            if (x < 0) {
                refinedX = (0.0F / 0.0F);
            } else {
                for (; x >= 0 && !grid.get(x, centerRow) && rowCounts[1] <= maxCount; x--) rowCounts[1]++;
                if (x < 0 || rowCounts[1] > maxCount) {
                    refinedX = (0.0F / 0.0F);
                } else {
                    for (; x >= 0 && grid.get(x, centerRow) && rowCounts[0] <= maxCount; x--) rowCounts[0]++;
                    if (rowCounts[0] > maxCount) {
                        refinedX = (0.0F / 0.0F);
                    } else {
                        for (x = column + 1; x < width && grid.get(x, centerRow); x++) rowCounts[2]++;
                        if (x == width) {
                            refinedX = (0.0F / 0.0F);
                        } else {
                            for (; x < width && !grid.get(x, centerRow) && rowCounts[3] < maxCount; x++) rowCounts[3]++;
                            if (x == width || rowCounts[3] >= maxCount) {
                                refinedX = (0.0F / 0.0F);
                            } else {
                                for (; x < width && grid.get(x, centerRow) && rowCounts[4] < maxCount; x++) rowCounts[4]++;
                                if (rowCounts[4] >= maxCount) {
                                    refinedX = (0.0F / 0.0F);
                                } else if (5 * Math.abs(rowCounts[0] + rowCounts[1] + rowCounts[2] + rowCounts[3] + rowCounts[4] - stateCountTotal) >= stateCountTotal) {
                                    refinedX = (0.0F / 0.0F);
                                } else if (hasFinderRatio(rowCounts)) {
                                    refinedX = centerFromEnd(rowCounts, x);
                                } else {
                                    refinedX = (0.0F / 0.0F);
                                }
                            }
                        }
                    }
                }
            }
            if (Float.isNaN(refinedX)) {
                found = false;
            } else {
                // The diagonal walks up-left from the refined center, then down-right starting one
                // pixel past it, counting the runs along the 45-degree line.
                if (checkDiagonal) {
                    // Diagonal cross-check through the refined center
                    int startRow = (int) centerY;
                    int startColumn = (int) refinedX;
                    int[] diagonalCounts = clearStateCounts();
                    int i;
                    for (i = 0; startRow >= i && startColumn >= i && image.get(startColumn - i, startRow - i); i++) diagonalCounts[2]++;
                    boolean diagonalFound;
                    // Running out of image up-left inside the middle run fails. Unlike the
                    // vertical pass, leaving the image during the white run up-left also fails.
                    if (startRow >= i && startColumn >= i) {
                        for (; startRow >= i && startColumn >= i && !image.get(startColumn - i, startRow - i) && diagonalCounts[1] <= maxCount; i++) diagonalCounts[1]++;
                        if (startRow >= i && startColumn >= i && diagonalCounts[1] <= maxCount) {
                            for (; startRow >= i && startColumn >= i && image.get(startColumn - i, startRow - i) && diagonalCounts[0] <= maxCount; i++) diagonalCounts[0]++;
                            if (diagonalCounts[0] <= maxCount) {
                                int gridHeight = image.getHeight();
                                int gridWidth = image.getWidth();
                                int j;
                                for (j = 1; startRow + j < gridHeight && startColumn + j < gridWidth && image.get(startColumn + j, startRow + j); j++) diagonalCounts[2]++;
                                if (startRow + j >= gridHeight || startColumn + j >= gridWidth) {
                                    diagonalFound = false;
                                } else {
                                    for (; startRow + j < gridHeight && startColumn + j < gridWidth && !image.get(startColumn + j, startRow + j) && diagonalCounts[3] < maxCount; j++) diagonalCounts[3]++;
                                    if (startRow + j >= gridHeight || startColumn + j >= gridWidth || diagonalCounts[3] >= maxCount) {
                                        diagonalFound = false;
                                    } else {
                                        for (; startRow + j < gridHeight && startColumn + j < gridWidth && image.get(startColumn + j, startRow + j) && diagonalCounts[4] < maxCount; j++) diagonalCounts[4]++;
                                        // The diagonal total is checked as |diff| < 2·total
                                        // without the factor 5; with total 35, diagonal totals
                                        // from 0 to 104 pass this test. The ratio test also
                                        // applies.
                                        diagonalFound = diagonalCounts[4] < maxCount
                                                && Math.abs(diagonalCounts[0] + diagonalCounts[1] + diagonalCounts[2] + diagonalCounts[3] + diagonalCounts[4] - stateCountTotal) < stateCountTotal * 2
                                                && hasFinderRatio(diagonalCounts);
                                    }
                                }
                            } else {
                                diagonalFound = false;
                            }
                        } else {
                            diagonalFound = false;
                        }
                    } else {
                        diagonalFound = false;
                    }
                    // A failed diagonal returns false at once and leaves the candidate list
                    // unchanged.
                    if (!diagonalFound) {
                        return false;
                    }
                }
                // The module size comes from the horizontal total: 35 pixels over 7 modules gives
                // 5.0.
                float estimatedModuleSize = stateCountTotal / 7F;
                int index = 0;
                boolean merged;
                // Merge with a nearby candidate of similar size, or add a new one
                do {
                    if (index >= candidates.size()) {
                        merged = false;
                        break;
                    }
                    FinderPattern candidate = candidates.get(index);
                    boolean aboutEquals = false;
                    // A candidate matches when both coordinates lie within one module of it and
                    // the two sizes differ by at most 1 pixel or at most the candidate's own size.
                    if (Math.abs(centerY - candidate.getY()) <= estimatedModuleSize && Math.abs(refinedX - candidate.getX()) <= estimatedModuleSize) {
                        float sizeDifference = Math.abs(estimatedModuleSize - candidate.estimatedModuleSize);
                        if (sizeDifference <= 1.0F || sizeDifference <= candidate.estimatedModuleSize) {
                            aboutEquals = true;
                        }
                    }
                    if (!aboutEquals) {
                        index++;
                        continue;
                    }
                    // A merge is a count-weighted average of position and size: a candidate at x
                    // 10 with count 3 and a new x of 14 gives (3·10 + 14) / 4 = 11, with count 4.
                    int combinedCount = candidate.count + 1;
                    float combinedX = (candidate.count * candidate.getX() + refinedX) / combinedCount;
                    float combinedY = (candidate.count * candidate.getY() + centerY) / combinedCount;
                    float previousCount = candidate.count;
                    float combinedModuleSize = (candidate.estimatedModuleSize * previousCount + estimatedModuleSize) / combinedCount;
                    // Only the first matching candidate is merged; any later matches are left as
                    // they are.
                    candidates.set(index, new FinderPattern(combinedX, combinedY, combinedModuleSize, combinedCount));
                    merged = true;
                    break;
                } while (true);
                // With no match, a new pattern with count 1 is added.
                if (!merged) {
                    FinderPattern newPattern = new FinderPattern(refinedX, centerY, estimatedModuleSize);
                    candidates.add(newPattern);
                }
            }
        } else {
            found = false;
        }
        return found;
    }

    public final boolean hasConfirmedCenters() {
        float deviation = 0.0F;
        int size = candidates.size();
        float totalModuleSize = 0.0F;
        int confirmed = 0;
        Iterator<FinderPattern> iterator = candidates.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            FinderPattern pattern = iterator.next();
            // Only patterns seen at least twice add to the confirmed number and to the size sum.
            if (pattern.count >= 2) {
                confirmed++;
                totalModuleSize = pattern.estimatedModuleSize + totalModuleSize;
            }
        } while (true);
        if (confirmed >= 3) {
            // The confirmed size sum is divided by the size of the whole list, and the deviation
            // is summed over every candidate, confirmed or not. Three confirmed patterns of size 5
            // and no others give average 5, deviation 0, and a result of true.
            float average = totalModuleSize / (float) size;
            Iterator<FinderPattern> iterator1 = candidates.iterator();
            do {
                if (!iterator1.hasNext()) {
                    break;
                }
                FinderPattern pattern = iterator1.next();
                deviation += Math.abs(pattern.estimatedModuleSize - average);
            } while (true);
            // Accepts when the total deviation is at most 5% of the confirmed size sum. Sizes 5, 5
            // and 6 sum to 16 with average 5.33; the deviation 0.33 + 0.33 + 0.67 = 1.33 exceeds
            // 0.8, so the result is false.
            if (deviation <= 0.05F * totalModuleSize) {
                return true;
            }
        }
        return false;
    }

}
