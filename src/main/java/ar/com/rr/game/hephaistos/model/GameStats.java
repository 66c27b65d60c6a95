/*
 * Keeps a score and a level number, plus two fixed-size char buffers holding them as text: the
 * score right-aligned, and the level left-aligned after an optional label. Each change through
 * addToScore, takeFromScore, reset, setLevel or readFrom rebuilds the matching buffer. Only the
 * two numbers are persisted.
 */
package ar.com.rr.game.hephaistos.model;

import ar.com.rr.game.hephaistos.graphics.Visible;
import ar.com.rr.game.hephaistos.level.Level;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.util.DynamicStringPrinter;

import static ar.com.rr.game.hephaistos.persistence.PersistenceUtil.appendToByteArray;
import static ar.com.rr.game.hephaistos.persistence.PersistenceUtil.readIntFromByteArray;

public abstract class GameStats implements Visible, Persistable {
    protected int zorder;
    protected int score;
    protected int       level = 1;
    protected char[]    scoreDescArray;
    protected char[]    scoreArray;
    protected char[]    levelDescArray;
    protected char[]    levelArray;

    /**
     * Buffer lengths are fixed here and never change, so later numbers have to fit into the space
     * left beside any label.
     */
    public GameStats(String scoreString, String levelString) {
        if (scoreString != null) {
            this.scoreDescArray = scoreString.toCharArray();
            this.scoreArray = new char[this.scoreDescArray.length + 11];
        } else {
            this.scoreArray = new char[10];
        }

        buildScoreArray();

        if (levelString != null) {
            this.levelDescArray = levelString.toCharArray();
            this.levelArray = new char[this.levelDescArray.length + 11];
        } else {
            this.levelArray = new char[10];
        }

        buildLevelArray();
    }

    @Override
    public void readFrom(PersistenceBuffer buffer) {
        // The read order matches writeTo: score, then level.
        this.score = readIntFromByteArray(buffer);
        this.level = readIntFromByteArray(buffer);
        buildScoreArray();
        buildLevelArray();
    }

    @Override
    public void writeTo(PersistenceBuffer buffer) {
        appendToByteArray(this.score, buffer);
        appendToByteArray(this.level, buffer);
    }

    protected void buildScoreArray() {
        int len = this.scoreArray.length;
        // The number's digits end at the last index. The returned index is then treated as the
        // start of the digits, and the space and label go right before it.
        int pos = DynamicStringPrinter.convertNumberRightToLeft(this.score, len - 1, this.scoreArray);
        if (this.scoreDescArray != null) {
            // For example, with the label "Score" and a 16-char buffer, the digits end at 15, a
            // space comes just before them, the five label chars come before the space, and
            // everything left of the label is blanked.
            pos--;
            this.scoreArray[pos] = ' ';
            len = this.scoreDescArray.length;
            pos -= len;
            System.arraycopy(this.scoreDescArray, 0, this.scoreArray, pos, len);
        }
        for (int i = 0; i < pos; i++) {
            this.scoreArray[i] = ' ';
        }

    }

    protected void buildLevelArray() {
        // With a label, the label sits at index 0 followed by one space, and the number starts
        // right after that space.
        int pos = 0;
        if (this.levelDescArray != null) {
            final int len = this.levelDescArray.length;
            System.arraycopy(this.levelDescArray, 0, this.levelArray, 0, len);
            this.levelArray[len] = ' ';
            pos = len + 1;
        }

        pos = DynamicStringPrinter.convertNumberLeftToRight(this.level, pos, this.levelArray);

        final int size = this.levelArray.length;
        // Blanks the buffer from pos + 1 to its end, clearing digits left over from an earlier,
        // longer number.
        for (int i = pos + 1; i < size; i++) {
            this.levelArray[i] = ' ';
        }
    }

    public void addToScore(final int score) {
        this.score += score;
        buildScoreArray();
    }

    public void takeFromScore(final int score) {
        this.score -= score;
        buildScoreArray();
    }

    /**
     * Only Level.number is kept.
     */
    public void setLevel(final Level level) {
        this.level = level.number;
        buildLevelArray();
    }

    public void reset() {
        this.score = 0;
        buildScoreArray();
    }

    @Override
    public int getZOrder() {
        return this.zorder;
    }
}
