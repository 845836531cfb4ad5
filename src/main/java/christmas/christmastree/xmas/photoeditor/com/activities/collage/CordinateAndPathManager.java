/*
 * Holds fixed polygon layouts for collage frames and turns them into drawing shapes. Each block is
 * a list of integer points whose first entry sits apart from the outline; frames group blocks, a
 * category array lists frames, and a parallel array gives each frame's 600 by 600 base size.
 * FRAMES and BASE_SIZE are indexed first by category and then by frame position, so the same two
 * indices select a frame's blocks and its base size. createPathFromCordinate turns one block into
 * an android Path, and getDestinationRectangle scales a source rectangle to fit a bounding box
 * with its aspect ratio kept, then centres it there.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.collage;

import android.graphics.Path;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class CordinateAndPathManager {

    /**
     * Block layout: entry 0 is a separate point (for Four1_block1 it is (150,140), which lies
     * inside the outline), and entries 1 onward are outline vertices in drawing order; the final
     * vertex repeats the first, so (10,10) through (10,10) traces a 292 by 271 rectangle.
     */
    private static final int[][] Four1_block1 = {{150, 140}, {10, 10}, {302, 10}, {302, 281}, {10, 281}, {10, 10}};
    private static final int[][] Four1_block2 = {{454, 130}, {302, 10}, {590, 10}, {590, 280}, {302, 280}, {302, 10}};
    private static final int[][] Four1_block3 = {{150, 430}, {10, 280}, {302, 280}, {302, 590}, {10, 590}, {10, 280}};
    private static final int[][] Four1_block4 = {{450, 430}, {302, 280}, {590, 280}, {590, 590}, {302, 590}, {302, 280}};

    /**
     * These blocks have three distinct vertices plus the repeated start, so each traces a
     * triangle; for Four2_block1 the edges run from (8,8) to (302,296) to (8,590) and back to
     * (8,8).
     */
    private static final int[][] Four2_block1 = {{120, 290}, {8, 8}, {302, 296}, {8, 590}, {8, 8}};
    private static final int[][] Four2_block2 = {{307, 110}, {8, 8}, {590, 8}, {302, 292}, {8, 8}};
    private static final int[][] Four2_block3 = {{490, 290}, {302, 292}, {590, 8}, {590, 590}, {302, 292}};
    private static final int[][] Four2_block4 = {{300, 480}, {302, 292}, {590, 590}, {8, 590}, {302, 292}};

    private static final int[][] Four3_block1 = {{315, 90}, {10, 8}, {310, 273}, {590, 8}, {10, 8}};
    private static final int[][] Four3_block2 = {{100, 210}, {13, 7}, {328, 290}, {10, 290}, {13, 7}};
    private static final int[][] Four3_block3 = {{510, 210}, {290, 291}, {590, 10}, {590, 291}, {290, 291}};
    private static final int[][] Four3_block4 = {{300, 440}, {10, 292}, {590, 292}, {590, 590}, {10, 590}, {10, 292}};

    private static final int[][] Four4_block1 = {{160, 290}, {7, 7}, {307, 7}, {307, 590}, {7, 590}, {7, 7}};
    private static final int[][] Four4_block2 = {{400, 100}, {307, 7}, {590, 7}, {303, 325}, {307, 7}};
    private static final int[][] Four4_block3 = {{400, 500}, {312, 298}, {593, 590}, {309, 590}, {312, 298}};
    private static final int[][] Four4_block4 = {{500, 300}, {334, 304}, {593, 10}, {593, 588}, {334, 304}};
    
    private static final int[][] Four5_block1 = {{300, 160}, {10, 10}, {590, 10}, {590, 309}, {10, 309}, {10, 10}};
    /**
     * Block outlines need not be rectangles or triangles: Four5_block2 has five distinct vertices,
     * and Four5_block3 reuses its (20,586) and (292,331) points, so the two shapes meet along that
     * edge.
     */
    private static final int[][] Four5_block2 = {{100, 400}, {10, 309}, {295, 305}, {292, 331}, {20, 586}, {10, 590}, {10, 309}};
    private static final int[][] Four5_block3 = {{300, 500}, {10, 590}, {20, 586}, {292, 331}, {580, 590}, {10, 590}};
    private static final int[][] Four5_block4 = {{500, 400}, {293, 307}, {293, 329}, {590, 590}, {590, 307}, {293, 307}};
    
    private static final int[][] Four6_block1 = {{100, 300}, {7, 15}, {271, 292}, {7, 592}, {7, 15}};
    private static final int[][] Four6_block2 = {{210, 100}, {7, 15}, {272, 292}, {292, 291}, {292, 15}, {7, 15}};
    private static final int[][] Four6_block3 = {{200, 490}, {292, 291}, {272, 291}, {10, 590}, {292, 590}, {292, 291}};
    private static final int[][] Four6_block4 = {{450, 300}, {292, 10}, {292, 590}, {590, 590}, {590, 10}, {292, 10}};


    private static final int[][] Four7_block1 = {{100, 150}, {10, 10}, {186, 10}, {186, 293}, {10, 293}, {10, 10}};
    private static final int[][] Four7_block2 = {{300, 150}, {184, 10}, {412, 10}, {412, 292}, {184, 292}, {184, 10}};
    private static final int[][] Four7_block3 = {{510, 150}, {412, 10}, {590, 10}, {590, 290}, {412, 290}, {412, 10}};
    private static final int[][] Four7_block4 = {{290, 450}, {10, 293}, {590, 293}, {590, 590}, {10, 590}, {10, 293}};

    private static final int[][] Four8_block1 = {{150, 300}, {10, 10}, {310, 10}, {310, 590}, {10, 590}, {10, 10}};
    private static final int[][] Four8_block2 = {{460, 100}, {310, 10}, {590, 10}, {590, 184}, {310, 184}, {310, 10}};
    private static final int[][] Four8_block3 = {{460, 300}, {310, 184}, {590, 184}, {590, 414}, {310, 414}, {310, 184}};
    private static final int[][] Four8_block4 = {{460, 500}, {310, 414}, {590, 414}, {590, 590}, {310, 590}, {310, 414}};


    private static final int[][] Four9_block1 = {{300, 150}, {10, 10}, {590, 10}, {590, 310}, {10, 310}, {10, 10}};
    private static final int[][] Four9_block2 = {{100, 450}, {10, 310}, {192, 310}, {192, 590}, {10, 590}, {10, 310}};
    private static final int[][] Four9_block3 = {{300, 450}, {187, 310}, {415, 310}, {415, 590}, {187, 590}, {187, 310}};
    private static final int[][] Four9_block4 = {{500, 450}, {415, 310}, {590, 310}, {590, 590}, {415, 590}, {415, 310}};

    private static final int[][] Four10_block1 = {{150, 100}, {10, 10}, {292, 10}, {292, 187}, {10, 187}, {10, 10}};
    private static final int[][] Four10_block2 = {{150, 300}, {10, 187}, {292, 187}, {292, 417}, {10, 417}, {10, 187}};
    private static final int[][] Four10_block3 = {{150, 500}, {10, 417}, {292, 417}, {292, 590}, {10, 590}, {10, 417}};
    private static final int[][] Four10_block4 = {{450, 300}, {292, 10}, {590, 10}, {590, 590}, {292, 590}, {292, 10}};

    private static final int[][] Four11_block1 = {{150, 300}, {10, 10}, {310, 10}, {310, 590}, {10, 590}, {10, 10}};
    private static final int[][] Four11_block2 = {{454, 130}, {302, 10}, {590, 10}, {590, 280}, {302, 280}, {302, 10}};
    private static final int[][] Four11_block3 = {{450, 430}, {302, 280}, {590, 280}, {590, 590}, {302, 590}, {302, 280}};

    private static final int[][] Four12_block1 = {{150, 140}, {10, 10}, {302, 10}, {302, 281}, {10, 281}, {10, 10}};
    private static final int[][] Four12_block2 = {{150, 430}, {10, 280}, {302, 280}, {302, 590}, {10, 590}, {10, 280}};
    private static final int[][] Four12_block3 = {{450, 300}, {292, 10}, {590, 10}, {590, 590}, {292, 590}, {292, 10}};

    private static final int[][] Four13_block1 = {{300, 150}, {10, 10}, {590, 10}, {590, 310}, {10, 310}, {10, 10}};
    private static final int[][] Four13_block2 = {{150, 430}, {10, 280}, {302, 280}, {302, 590}, {10, 590}, {10, 280}};
    private static final int[][] Four13_block3 = {{450, 430}, {302, 280}, {590, 280}, {590, 590}, {302, 590}, {302, 280}};

    private static final int[][] Four14_block1 = {{150, 140}, {10, 10}, {302, 10}, {302, 281}, {10, 281}, {10, 10}};
    private static final int[][] Four14_block2 = {{454, 130}, {302, 10}, {590, 10}, {590, 280}, {302, 280}, {302, 10}};
    private static final int[][] Four14_block3 = {{290, 450}, {10, 293}, {590, 293}, {590, 590}, {10, 590}, {10, 293}};

    private static final int[][] Five1_block1 = {{150, 100}, {10, 10}, {292, 10}, {292, 187}, {10, 187}, {10, 10}};
    private static final int[][] Five1_block2 = {{150, 300}, {10, 187}, {292, 187}, {292, 417}, {10, 417}, {10, 187}};
    private static final int[][] Five1_block3 = {{150, 500}, {10, 417}, {292, 417}, {292, 590}, {10, 590}, {10, 417}};
    private static final int[][] Five1_block4 = {{454, 130}, {302, 10}, {590, 10}, {590, 280}, {302, 280}, {302, 10}};
    private static final int[][] Five1_block5 = {{450, 430}, {302, 280}, {590, 280}, {590, 590}, {302, 590}, {302, 280}};

    private static final int[][] Five2_block1 = {{150, 140}, {10, 10}, {302, 10}, {302, 281}, {10, 281}, {10, 10}};
    private static final int[][] Five2_block2 = {{150, 430}, {10, 280}, {302, 280}, {302, 590}, {10, 590}, {10, 280}};
    private static final int[][] Five2_block3 = {{460, 100}, {310, 10}, {590, 10}, {590, 184}, {310, 184}, {310, 10}};
    private static final int[][] Five2_block4 = {{460, 300}, {310, 184}, {590, 184}, {590, 414}, {310, 414}, {310, 184}};
    private static final int[][] Five2_block5 = {{460, 500}, {310, 414}, {590, 414}, {590, 590}, {310, 590}, {310, 414}};

    private static final int[][] Five3_block1 = {{150, 140}, {10, 10}, {302, 10}, {302, 281}, {10, 281}, {10, 10}};
    private static final int[][] Five3_block2 = {{454, 130}, {302, 10}, {590, 10}, {590, 280}, {302, 280}, {302, 10}};
    private static final int[][] Five3_block3 = {{100, 450}, {10, 310}, {192, 310}, {192, 590}, {10, 590}, {10, 310}};
    private static final int[][] Five3_block4 = {{300, 450}, {187, 310}, {415, 310}, {415, 590}, {187, 590}, {187, 310}};
    private static final int[][] Five3_block5 = {{500, 450}, {415, 310}, {590, 310}, {590, 590}, {415, 590}, {415, 310}};

    private static final int[][] Five4_block1 = {{100, 150}, {10, 10}, {186, 10}, {186, 293}, {10, 293}, {10, 10}};
    private static final int[][] Five4_block2 = {{300, 150}, {184, 10}, {412, 10}, {412, 292}, {184, 292}, {184, 10}};
    private static final int[][] Five4_block3 = {{510, 150}, {412, 10}, {590, 10}, {590, 290}, {412, 290}, {412, 10}};
    private static final int[][] Five4_block4 = {{150, 430}, {10, 280}, {302, 280}, {302, 590}, {10, 590}, {10, 280}};
    private static final int[][] Five4_block5 = {{450, 430}, {302, 280}, {590, 280}, {590, 590}, {302, 590}, {302, 280}};

    private static final int[][] Five5_block1 = {{150, 100}, {10, 10}, {292, 10}, {292, 187}, {10, 187}, {10, 10}};
    private static final int[][] Five5_block2 = {{150, 300}, {10, 187}, {292, 187}, {292, 417}, {10, 417}, {10, 187}};
    private static final int[][] Five5_block3 = {{150, 500}, {10, 417}, {292, 417}, {292, 590}, {10, 590}, {10, 417}};
    private static final int[][] Five5_block4 = {{460, 100}, {310, 10}, {590, 10}, {590, 184}, {310, 184}, {310, 10}};
    private static final int[][] Five5_block5 = {{460, 300}, {310, 184}, {590, 184}, {590, 414}, {310, 414}, {310, 184}};
    private static final int[][] Five5_block6 = {{460, 500}, {310, 414}, {590, 414}, {590, 590}, {310, 590}, {310, 414}};


    /**
     * Each frame array holds its blocks in order, so a block's index within the frame is its
     * position in this list.
     */
    private static final int[][][] FRAME_4_1 = {Four1_block1, Four1_block2, Four1_block3, Four1_block4};
    private static final int[][][] FRAME_4_2 = {Four2_block1, Four2_block2, Four2_block3, Four2_block4};
    private static final int[][][] FRAME_4_3 = {Four3_block1, Four3_block2, Four3_block3, Four3_block4};
    private static final int[][][] FRAME_4_4 = {Four4_block1, Four4_block2, Four4_block3, Four4_block4};
    private static final int[][][] FRAME_4_5 = {Four5_block1, Four5_block2, Four5_block3, Four5_block4};
    private static final int[][][] FRAME_4_6 = {Four6_block1, Four6_block2, Four6_block3, Four6_block4};
    private static final int[][][] FRAME_4_7 = {Four7_block1, Four7_block2, Four7_block3, Four7_block4};
    private static final int[][][] FRAME_4_8 = {Four8_block1, Four8_block2, Four8_block3, Four8_block4};
    private static final int[][][] FRAME_4_9 = {Four9_block1, Four9_block2, Four9_block3, Four9_block4};
    private static final int[][][] FRAME_4_10 = {Four10_block1, Four10_block2, Four10_block3, Four10_block4};
    /**
     * FRAME_4_11 through FRAME_4_14 hold three blocks each, so code walking a frame must use the
     * array length rather than a fixed count.
     */
    private static final int[][][] FRAME_4_11 = {Four11_block1, Four11_block2, Four11_block3};
    private static final int[][][] FRAME_4_12 = {Four12_block1, Four12_block2, Four12_block3};
    private static final int[][][] FRAME_4_13 = {Four13_block1, Four13_block2, Four13_block3};
    private static final int[][][] FRAME_4_14 = {Four14_block1, Four14_block2, Four14_block3};

    private static final int[][][] FRAME_5_1 = {Five1_block1, Five1_block2, Five1_block3, Five1_block4, Five1_block5};
    private static final int[][][] FRAME_5_2 = {Five2_block1, Five2_block2, Five2_block3, Five2_block4, Five2_block5};
    private static final int[][][] FRAME_5_3 = {Five3_block1, Five3_block2, Five3_block3, Five3_block4, Five3_block5};
    private static final int[][][] FRAME_5_4 = {Five4_block1, Five4_block2, Five4_block3, Five4_block4, Five4_block5};
    /**
     * FRAME_5_5 holds six blocks while the other FRAME_5 arrays hold five.
     */
    private static final int[][][] FRAME_5_5 = {Five5_block1, Five5_block2, Five5_block3, Five5_block4, Five5_block5, Five5_block6};

    /**
     * Position in this array is the frame index: FRAME_4_1 is 0, FRAME_4_7 is 1, FRAME_5_1 is 9
     * and FRAME_5_5 is 13, for 14 frames in all.
     */
    private static final int[][][][] FRAMES_CATEGORY1 = {
            FRAME_4_1,
            FRAME_4_7,
            FRAME_4_8,
            FRAME_4_9,
            FRAME_4_10,
            FRAME_4_11,
            FRAME_4_12,
            FRAME_4_13,
            FRAME_4_14,
            FRAME_5_1,
            FRAME_5_2,
            FRAME_5_3,
            FRAME_5_4,
            FRAME_5_5,
    };

    /**
     * One {width, height} pair for each entry of FRAMES_CATEGORY1 at the same index, 14 in all;
     * every outline point in the tables above lies within this 600 by 600 space.
     */
    private static final int[][] BASE_SIZE_CATEGORY1 = {
            {600, 600}, {600, 600}, {600, 600}, {600, 600}, {600, 600}, {600, 600}, {600, 600},
            {600, 600}, {600, 600}, {600, 600}, {600, 600}, {600, 600}, {600, 600}, {600, 600}
    };

    /**
     * The outer index is the category; only one category exists here, so FRAMES[0][f] and
     * BASE_SIZE[0][f] give frame f's blocks and its base size.
     */
    private static final int[][][][][] FRAMES = {FRAMES_CATEGORY1};
    private static final int[][][] BASE_SIZE = {BASE_SIZE_CATEGORY1};

    public static List<Integer> getCategoryImages(int category) {
        List<Integer> imageIds = new ArrayList<>();
        return imageIds;
    }

    /**
     * Builds a path from entries 1 onward of one block; an array with one or no entries yields an
     * empty Path. For Four1_block1 the result is moveTo(10,10) followed by lineTo calls to
     * (302,10), (302,281), (10,281) and (10,10).
     */
    private Path createPathFromCordinate(int[][] cordinates) {
        Path path = new Path();
        // The first entry of a block is not part of its outline, so the path starts at index 1
        for (int i = 1; i < cordinates.length; i++) {
            if (i == 1) {
                // moveTo starts the contour at the first outline vertex so no line is drawn from
                // the path origin; close() is not called, and the outline comes back to its start
                // only because the tables repeat that vertex at the end.
                path.moveTo(cordinates[i][0], cordinates[i][1]);
            } else {
                path.lineTo(cordinates[i][0], cordinates[i][1]);
            }
        }
        return path;
    }

    /**
     * Fits sourceRectangle into a maxWidth by maxHeight box while keeping its height-to-width
     * ratio, first trying the full width and falling back to the full height when that would
     * overflow, then centres the result; sizes are truncated to whole pixels by the int casts.
     */
    private Rect getDestinationRectangle(Rect sourceRectangle, int maxWidth, int maxHeight) {
        // Ratio is height over width; a 400 wide by 200 high source gives 0.5, so at a maxWidth of
        // 300 the height becomes 150.
        float ratioOfRect = (float) sourceRectangle.height() / (float) sourceRectangle.width();

        int newWidthOfRect = maxWidth;
        int newHeightOfRect = (int) (maxWidth * ratioOfRect);
        // When full width makes the rectangle too tall, the ratio is recomputed as width over
        // height from the scaled sizes and the height is pinned instead. Example: a 200 wide by
        // 400 high source in a 300 by 300 box first gives height 600, so the ratio becomes 300/600
        // = 0.5, the height 300 and the width 150.
        if(newHeightOfRect > maxHeight) {
            ratioOfRect = (float) newWidthOfRect / (float) newHeightOfRect;
            newHeightOfRect = maxHeight;
            newWidthOfRect = (int) (newHeightOfRect * ratioOfRect);
        }

        // Worked through for the 200 by 400 case: the rectangle (0,0,150,300) has centre (75,150),
        // so offsetTo moves its top-left corner to (75,0) and it ends at (225,300); a 400 by 200
        // source instead ends as (0,75,300,225).
        Rect destinationRect = new Rect(0, 0, newWidthOfRect, newHeightOfRect);

        // Center the fitted rectangle inside the available area
        destinationRect.offsetTo((maxWidth / 2) - destinationRect.centerX(), (maxHeight / 2) - destinationRect.centerY());

        return destinationRect;
    }
}
