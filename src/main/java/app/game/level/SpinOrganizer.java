/*
 * Sorts spinner definitions into four lists by type letter, keeping only those whose progress is
 * below zero, and reports which ones a threshold now reaches. rebuild fills the lists. ensureBuilt
 * rebuilds only when dirty, and each collect call sets dirty after adding an id, so the next
 * ensureBuilt drops spinners whose progress has changed. Each collect walks its list in order and
 * stops at the first remaining spinner whose value exceeds the threshold.
 */
package app.game.level;

import game.session.GameManager;
import game.session.SpinnerProgress;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SpinOrganizer {
    final List<WheelConfig> classicList = new ArrayList<WheelConfig>();

    final List<WheelConfig> lockedList = new ArrayList<WheelConfig>();

    final List<WheelConfig> specialList = new ArrayList<WheelConfig>();

    final List<WheelConfig> timedList = new ArrayList<WheelConfig>();

    final Comparator<WheelConfig> order = new UnlockOrderComparator();

    /**
     * Starts true so that the first ensureBuilt builds the lists.
     */
    private boolean dirty = true;

    public SpinOrganizer markDirty() {
        this.dirty = true;
        return this;
    }

    public SpinOrganizer rebuild() {
        this.lockedList.clear();
        this.classicList.clear();
        this.timedList.clear();
        this.specialList.clear();
        List<WheelConfig> spinners = GameManager.getInstance().getSpinnerDefs();
        SpinnerProgress progress = GameManager.getInstance().getProgress();
        for (WheelConfig spinner : spinners) {
            // Spinners with progress of zero or more, or with a letter other than S, T, L or C, go
            // into no list.
            if (progress.getSpinProgress(spinner.getId()) < 0) {
                switch (spinner.getType()) {
                    case 'S':
                        this.specialList.add(spinner);
                        continue;
                    case 'T':
                        this.timedList.add(spinner);
                        continue;
                    case 'L':
                        this.lockedList.add(spinner);
                        continue;
                    case 'C':
                        this.classicList.add(spinner);
                        continue;
                }
            }
        }
        // Only the locked and classic lists are sorted ascending by value; the special and timed
        // lists keep definition order, and their early stop follows that order.
        Collections.sort(this.lockedList, this.order);
        Collections.sort(this.classicList, this.order);
        this.dirty = false;
        return this;
    }

    public SpinOrganizer ensureBuilt() {
        if (this.dirty)
            rebuild();
        return this;
    }

    /**
     * The threshold is the current level. With level 4 and values 1, 3, 5, it adds the first two
     * and stops at 5. Entries whose progress has reached zero or more since the rebuild are
     * skipped without ending the walk. Output is appended to, not cleared.
     */
    public void collectLocked(Array<Integer> output) {
        SpinnerProgress progress = GameManager.getInstance().getProgress();
        int count = this.lockedList.size();
        int unlockedLevel = progress.getCurrentLevel();
        for (int i = 0; i < count; i++) {
            WheelConfig spinner = this.lockedList.get(i);
            if (progress.getSpinProgress(spinner.getId()) < 0) {
                if (spinner.getValue() > unlockedLevel)
                    break;
                output.add(spinner.getId());
                this.dirty = true;
            }
        }
    }

    /**
     * Adds spinners whose value is at most the given score and stops at the first larger one.
     * Entries no longer below zero in progress are skipped.
     */
    public void collectSpecial(Array<Integer> output, long unlockedScore) {
        SpinnerProgress progress = GameManager.getInstance().getProgress();
        int count = this.specialList.size();
        for (int i = 0; i < count; i++) {
            WheelConfig spinner = this.specialList.get(i);
            if (progress.getSpinProgress(spinner.getId()) < 0) {
                if (spinner.getValue() > unlockedScore) {
                    break;
                }
                output.add(spinner.getId());
                this.dirty = true;
            }
        }
    }

    /**
     * Adds while value is at most timedScore. A remaining entry above the score ends the walk, so
     * later cheaper entries are not reached.
     */
    public void collectTimed(Array<Integer> output, float timedScore) {
        SpinnerProgress progress = GameManager.getInstance().getProgress();
        List<WheelConfig> timed = this.timedList;
        int count = timed.size();
        for (int i = 0; i < count; i++) {
            WheelConfig spinner = timed.get(i);
            if (progress.getSpinProgress(spinner.getId()) < 0) {
                if (spinner.getValue() <= timedScore) {
                    output.add(spinner.getId());
                    this.dirty = true;
                    continue;
                }
                break;
            }
        }
    }

    /**
     * Same walk as the locked list, with the threshold passed in instead of read from progress.
     */
    public void collectClassic(Array<Integer> output, int level) {
        List<WheelConfig> classic = this.classicList;
        SpinnerProgress progress = GameManager.getInstance().getProgress();
        int count = classic.size();
        for (int i = 0; i < count; i++) {
            WheelConfig spinner = classic.get(i);
            if (progress.getSpinProgress(spinner.getId()) < 0) {
                if (spinner.getValue() <= level) {
                    output.add(spinner.getId());
                    this.dirty = true;
                    continue;
                }
                break;
            }
        }
    }

    static class UnlockOrderComparator implements Comparator<WheelConfig> {
        @Override
        public int compare(WheelConfig o1, WheelConfig o2) {
            // Subtraction orders by ascending value. Collections.sort is stable, so equal values
            // keep definition order.
            return o1.getValue() - o2.getValue();
        }
    }
}
