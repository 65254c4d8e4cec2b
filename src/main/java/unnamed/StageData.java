/*
 * Sets stage n's backdrop to image IMG_STAGE_BASE + n, e.g. 10 for stage 2.
 */
package unnamed;

public final class StageData {
    public static void loadStage(int stage) {
        ScreenManager.setBackground(StringIds.IMG_STAGE_BASE + stage);
    }
}
