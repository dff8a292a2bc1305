/*
 * Chooses which tip strategy turns a number into tip texts. createSource picks by kemuType first
 * and tip type second, while createExamSource, used for the isFromZgz case, picks by tip type
 * alone. createDefaultSource returns the day reminder strategy on every call. Each call builds a
 * new strategy, and any combination without a match falls back to EmptyStrategy.
 */
package com.quameto.mvp.activitys.home.exam.toptip.provider;

import com.quameto.mvp.activitys.home.exam.toptip.strategy.TipStrategy;
import com.quameto.mvp.activitys.home.exam.toptip.strategy.TipStrategies;
import com.quameto.mvp.activitys.home.exam.toptip.strategy.TipType;

public class TipSourceFactory {

    /**
     * kemuType 1 and 4 share the practice set, 2 and 3 share the CHANGE_KEMU set, and 5 has its
     * own; kemuType 0 or 6, for example, gives EmptyStrategy whatever the tip type.
     */
    public static TipStrategy createSource(final TipType tipType, final int kemuType) {
        TipStrategy strategy;
        switch (kemuType) {
            case 1:
            case 4:
                strategy = createPracticeSource(tipType);
                break;
            case 2:
            case 3:
                strategy = createChangeKemuSource(tipType);
                break;
            case 5:
                strategy = createLicenceSource(tipType);
                break;
            default:
                strategy = new TipStrategies.EmptyStrategy();
                break;
        }
        return strategy;
    }

    /**
     * kemuType plays no part here, so the same tip type gives the same strategy for every
     * kemuType.
     */
    public static TipStrategy createExamSource(final TipType tipType) {
        return createDefaultExamSource(tipType);
    }

    /**
     * Seven tip types are mapped; CHANGE_KEMU and any other type get EmptyStrategy, so
     * createSource(CHANGE_KEMU, 1) ends here in EmptyStrategy.
     */
    private static TipStrategy createPracticeSource(final TipType tipType) {
        TipStrategy strategy;
        switch (tipType) {
            case HIGHEST_SCORE:
                strategy = new TipStrategies.HighestScoreKemuStrategy();
                break;
            case EXERCISE_PERCENT:
                strategy = new TipStrategies.ExercisePercentKemuStrategy();
                break;
            case DO_EXAM_RESULT:
                strategy = new TipStrategies.ExamResultKemuStrategy();
                break;
            case DO_EXERCISE_RESULT:
                strategy = new TipStrategies.ExerciseResultStrategy();
                break;
            case UNDO_EXERCISE:
                strategy = new TipStrategies.UndoExerciseStrategy();
                break;
            case COLLECTION:
                strategy = new TipStrategies.CollectionStrategy();
                break;
            case WRONG_EXAM:
                strategy = new TipStrategies.WrongExamStrategy();
                break;
            default:
                strategy = new TipStrategies.EmptyStrategy();
                break;
        }
        return strategy;
    }

    /**
     * Only CHANGE_KEMU yields a strategy, so createSource(HIGHEST_SCORE, 2) ends in EmptyStrategy.
     */
    private static TipStrategy createChangeKemuSource(final TipType tipType) {
        TipStrategy strategy;
        switch (tipType) {
            case CHANGE_KEMU:
                strategy = new TipStrategies.Kemu23Strategy();
                break;
            default:
                strategy = new TipStrategies.EmptyStrategy();
                break;
        }
        return strategy;
    }

    /**
     * Takes the same tip type as the kemuType 2 and 3 case but returns a different strategy, so
     * kemuType 5 gets other tips for the same request.
     */
    private static TipStrategy createLicenceSource(final TipType tipType) {
        TipStrategy strategy;
        switch (tipType) {
            case CHANGE_KEMU:
                strategy = new TipStrategies.NabenStrategy();
                break;
            default:
                strategy = new TipStrategies.EmptyStrategy();
                break;
        }
        return strategy;
    }

    /**
     * Differs from createPracticeSource only for EXERCISE_PERCENT, HIGHEST_SCORE and
     * DO_EXAM_RESULT, which use the Zgz variants; the other four mapped types get the same
     * strategies as the practice set.
     */
    private static TipStrategy createDefaultExamSource(final TipType tipType) {
        TipStrategy strategy;
        switch (tipType) {
            case EXERCISE_PERCENT:
                strategy = new TipStrategies.ExercisePercentZgzStrategy();
                break;
            case HIGHEST_SCORE:
                strategy = new TipStrategies.HighestScoreZgzStrategy();
                break;
            case DO_EXAM_RESULT:
                strategy = new TipStrategies.ExamResultZgzStrategy();
                break;
            case DO_EXERCISE_RESULT:
                strategy = new TipStrategies.ExerciseResultStrategy();
                break;
            case UNDO_EXERCISE:
                strategy = new TipStrategies.UndoExerciseStrategy();
                break;
            case COLLECTION:
                strategy = new TipStrategies.CollectionStrategy();
                break;
            case WRONG_EXAM:
                strategy = new TipStrategies.WrongExamStrategy();
                break;
            default:
                strategy = new TipStrategies.EmptyStrategy();
                break;
        }
        return strategy;
    }

    /**
     * Takes no arguments; fetchDefaultTips calls getTips(0) on the result.
     */
    public static TipStrategy createDefaultSource() {
        return new TipStrategies.DayReminderStrategy();
    }

}
