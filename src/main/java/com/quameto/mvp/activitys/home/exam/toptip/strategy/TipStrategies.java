/*
 * Builds the list of tip strings for the exam home screen's top tip from one integer, which may be
 * a score, a practice percentage or a question count. Each nested class implements TipStrategy.
 * Most strategies use thresholds on that integer to pick a string array from the app's resources,
 * then pass the array and the integer to TipFormatter.formatTips. Some return an empty list when
 * the value is outside their range. DayReminderStrategy ignores the integer; it reads the quit and
 * tip-shown times from UserPrefs and writes the tip-shown time back.
 */
package com.quameto.mvp.activitys.home.exam.toptip.strategy;

import com.quameto.App;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.home.exam.toptip.TipFormatter;
import com.quameto.zgz.R;
import com.frame.lib.common.ui.DownloadLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 提示策略集合
 */
public class TipStrategies {

    /**
     * 空策略，即不提示策略
     */
    public static class EmptyStrategy implements TipStrategy {

        /**
         * Ignores maxCount and returns a new empty list on each call, so the caller gets a list it
         * can add to.
         */
        @Override
        public List<String> getTips(int maxCount) {
            return new ArrayList<>();
        }
    }

    /**
     * 未考试（未做题）
     */
    public static class NoExamStrategy implements TipStrategy {

        @Override
        public List<String> getTips(int params) {
            DownloadLog.log("TipStrategy", "无考试," + "params:" + params);
            // Tips come only when params is exactly 0. Any other value, including negatives, gives
            // an empty list.
            if (params == 0) {
                return TipFormatter.formatTips(
                        App.getInstance().getResources()
                                .getStringArray(R.array.undo_exam_tip),
                        params);
            }
            return new ArrayList<>();
        }
    }

    /**
     * 资格证练习进度
     */
    public static class ExercisePercentZgzStrategy implements TipStrategy {

        @Override
        public List<String> getTips(int exercisePercent) {
            DownloadLog.log("TipStrategy", "资格证练习进度,exercisePercent:" + exercisePercent);
            String[] tips;
            String[] zeroStrings = null;
            // 0 selects the not-yet-practised tips and 100 selects the finished tips. Every other
            // value, including negatives and values above 100, falls to the in-progress tips. For
            // example, 37 picks exercise_percent_0_100_zgz_tip.
            switch (exercisePercent) {
                case 0:
                    tips = App.getInstance().getResources()
                            .getStringArray(R.array.undo_exam_tip);
                    break;
                case 100:
                    tips = App.getInstance().getResources()
                            .getStringArray(R.array.exercise_percent_100_zgz_tip);
                    break;
                default:
                    tips = App.getInstance().getResources()
                            .getStringArray(R.array.exercise_percent_0_100_zgz_tip);

                    if (zeroStrings != null) {
                        //合并两个数组
                        String[] mergedStrings = new String[zeroStrings.length + tips.length];
                        System.arraycopy(zeroStrings, 0, mergedStrings, 0, zeroStrings.length);
                        System.arraycopy(tips, 0, mergedStrings, zeroStrings.length, tips.length);
                        tips = mergedStrings;
                    }

                    break;
            }

            // The percentage goes to the formatter along with the chosen array, even in the 0 and
            // 100 cases.
            return TipFormatter.formatTips(tips, exercisePercent);
        }
    }

    /**
     * 科目1-4练习进度
     */
    public static class ExercisePercentKemuStrategy implements TipStrategy {
        @Override
        public List<String> getTips(int exercisePercent) {
            DownloadLog.log("TipStrategy", "科目1-4练习进度,exercisePercent:" + exercisePercent);
            String[] tips;
            String[] zeroStrings = null;
            // Same mapping as the qualification strategy but with the subject arrays. For example,
            // 100 picks exercise_percent_100_kemu_tip and 55 picks
            // exercise_percent_0_100_kemu_tip.
            switch (exercisePercent) {
                case 0:
                    tips = App.getInstance().getResources()
                            .getStringArray(R.array.undo_exam_tip);
                    break;
                case 100:
                    tips = App.getInstance().getResources()
                            .getStringArray(R.array.exercise_percent_100_kemu_tip);
                    break;
                default:
                    tips = App.getInstance().getResources()
                            .getStringArray(R.array.exercise_percent_0_100_kemu_tip);
                    if (zeroStrings != null) {
                        //合并两个数组
                        String[] mergedStrings = new String[zeroStrings.length + tips.length];
                        System.arraycopy(zeroStrings, 0, mergedStrings, 0, zeroStrings.length);
                        System.arraycopy(tips, 0, mergedStrings, zeroStrings.length, tips.length);
                        tips = mergedStrings;
                    }
                    break;
            }

            return TipFormatter.formatTips(tips, exercisePercent);
        }
    }

    /**
     * 资格证最高成绩
     */
    public static class HighestScoreZgzStrategy implements TipStrategy {

        @Override
        public List<String> getTips(int highestScore) {
            DownloadLog.log("TipStrategy", "资格证最高成绩" + ",highestScore:" + highestScore);
            String[] tips;
            // Bands are checked in order: exactly 100, then 90 and up, then 1 to 89, then 0 or
            // below. A score above 100 therefore lands in the 90 band. For example, 95 picks
            // highest_score_100_90_zgz_tip and 0 picks undo_exam_tip.
            if (highestScore == 100) {
                tips = App.getInstance().getResources()
                        .getStringArray(R.array.highest_score_100_zgz_tip);
            } else if (highestScore >= 90) {
                tips = App.getInstance().getResources()
                        .getStringArray(R.array.highest_score_100_90_zgz_tip);
            } else if (highestScore > 0) {
                tips = App.getInstance().getResources()
                        .getStringArray(R.array.highest_score_0_90_zgz_tip);
            } else {
                tips = App.getInstance().getResources()
                        .getStringArray(R.array.undo_exam_tip);
            }

            return TipFormatter.formatTips(tips, highestScore);
        }
    }

    /**
     * 科目1-4最高成绩
     */
    public static class HighestScoreKemuStrategy implements TipStrategy {
        @Override
        public List<String> getTips(int highestScore) {
            DownloadLog.log("TipStrategy", "科目1-4最高成绩" + ",highestScore:" + highestScore);
            String[] tips;
            // Same banding as the qualification best-score strategy, using the subject arrays. For
            // example, 89 picks highest_score_0_90_kemu_tip.
            if (highestScore == 100) {
                tips = App.getInstance().getResources()
                        .getStringArray(R.array.highest_score_100_kemu_tip);
            } else if (highestScore >= 90) {
                tips = App.getInstance().getResources()
                        .getStringArray(R.array.highest_score_100_90_kemu_tip);
            } else if (highestScore > 0) {
                tips = App.getInstance().getResources()
                        .getStringArray(R.array.highest_score_0_90_kemu_tip);
            } else {
                tips = App.getInstance().getResources()
                        .getStringArray(R.array.undo_exam_tip);
            }

            return TipFormatter.formatTips(tips, highestScore);
        }
    }

    /**
     * 错题
     */
    public static class WrongExamStrategy implements TipStrategy {
        @Override
        public List<String> getTips(int worngExamCount) {

            DownloadLog.log("TipStrategy", "错题" + ",worngExamCount:" + worngExamCount);
            String tips[];
            List<String> tipList = new ArrayList<>();
            // Only more than 20 wrong answers produces tips, so 20 or fewer returns the empty list
            // created above.
            if (worngExamCount > 20) {
                tips = App.getInstance().getResources()
                        .getStringArray(R.array.wrong_exam_tip);

                tipList = TipFormatter.formatTips(tips, worngExamCount);
            }
            return tipList;
        }
    }

    /**
     * 未做题
     */
    public static class UndoExerciseStrategy implements TipStrategy {
        @Override
        public List<String> getTips(int undoExerciseCount) {
            DownloadLog.log("TipStrategy", "未做题" + ",undoExerciseCount:" + undoExerciseCount);
            List<String> tipList = new ArrayList<>();
            String tips[];
            // Only counts from 1 to 99 produce tips. 0 and anything from 100 up return the empty
            // list.
            if (undoExerciseCount > 0 && undoExerciseCount < 100) {
                tips = App.getInstance().getResources()
                        .getStringArray(R.array.undo_exercise_tip);
                tipList = TipFormatter.formatTips(tips, undoExerciseCount);
            }
            return tipList;
        }
    }

    /**
     * 收藏题
     */
    public static class CollectionStrategy implements TipStrategy {

        @Override
        public List<String> getTips(int collectionExamCount) {
            DownloadLog.log("TipStrategy", "收藏题" + ",collectionExamCount:" + collectionExamCount);
            List<String> tipList = new ArrayList<>();
            String tips[];
            // Tips appear only above 50 favourites. For example, 50 gives an empty list and 51
            // gives the formatted collection tips.
            if (collectionExamCount > 50) {
                tips = App.getInstance().getResources()
                        .getStringArray(R.array.collection_tip);
                tipList = TipFormatter.formatTips(tips, collectionExamCount);

            }
            return tipList;
        }
    }

    /**
     * 科目2或3提示
     */
    public static class Kemu23Strategy implements TipStrategy {

        @Override
        public List<String> getTips(int params) {
            List<String> tipList;
            // No threshold applies: the subject 2 or 3 tips are always formatted with whatever
            // params is passed.
            String tips[] = App.getInstance().getResources()
                    .getStringArray(R.array.kemu2or3_tip);
            tipList = TipFormatter.formatTips(tips, params);
            return tipList;
        }
    }

    /**
     * 哪本好
     */
    public static class NabenStrategy implements TipStrategy {

        @Override
        public List<String> getTips(int params) {
            List<String> tipList;
            // Like the subject 2 or 3 strategy, this always returns the formatted naben_tip array,
            // whatever params is.
            String tips[] = App.getInstance().getResources()
                    .getStringArray(R.array.naben_tip);
            tipList = TipFormatter.formatTips(tips, params);
            return tipList;
        }
    }

    /**
     * 练习结果 tips
     */
    public static class ExerciseResultStrategy implements TipStrategy {

        @Override
        public List<String> getTips(int score) {

            String tips[] = App.getInstance().getResources()
                    .getStringArray(R.array.exercise_result_tip);
            String tip;
            // Picks one entry by ten-point bands, so the resource array must hold at least 11
            // entries. Scores of 10 or less, including negatives, use index 0. For example, 45
            // uses index 4 and 100 or more uses index 10.
            if (score <= 10) {
                tip = tips[0];
            } else if (score <= 20) {
                tip = tips[1];
            } else if (score <= 30) {
                tip = tips[2];
            } else if (score <= 40) {
                tip = tips[3];
            } else if (score <= 50) {
                tip = tips[4];
            } else if (score <= 60) {
                tip = tips[5];
            } else if (score <= 70) {
                tip = tips[6];
            } else if (score <= 80) {
                tip = tips[7];
            } else if (score <= 90) {
                tip = tips[8];
            } else if (score < 100) {
                // For 91 to 99 the marker is filled with the points still missing, not the score.
                // For example, 95 puts 5 into tips[9].
                tip = tips[9].replace("**", "" + (100 - score));
            } else {
                tip = tips[10];
            }
            List<String> tipList = new ArrayList<>();
            // Replaces any remaining marker with the score itself. For example, 45 turns the
            // marker in tips[4] into 45. After the line above, a 91 to 99 tip has no marker left,
            // because the inserted digits cannot form one.
            tipList.add(tip.replace("**", "" + score));
            return tipList;
        }
    }

    /**
     * 做科目一至四结束后Toptip
     */
    public static class ExamResultKemuStrategy implements TipStrategy {

        @Override
        public List<String> getTips(int score) {
            String[] tips;
            // Bands are below 90, exactly 90, 91 to 99, and 100 or more. Only the below-90 band
            // depends on the account.
            if (score < 90) {
                // A non-zero point balance on the current account selects the VIP variant of the
                // below-90 tips.
                if (AccountManager.getInstance(App.getInstance()).getPoints() != 0) {
                    tips = App.getInstance().getResources()
                            .getStringArray(R.array.exam_result_kemu_0_90_vip_tip);
                } else {
                    tips = App.getInstance().getResources()
                            .getStringArray(R.array.exam_result_kemu_0_90_tip);
                }
            } else if (score == 90) {
                tips = App.getInstance().getResources()
                        .getStringArray(R.array.exam_result_90_tip);
            } else if (score < 100) {
                tips = App.getInstance().getResources()
                        .getStringArray(R.array.exam_result_90_100_tip);
                // Only the first tip gets the gap to full marks. For example, a score of 96 puts 4
                // in place of the marker.
                tips[0] = tips[0].replace("**", "" + (100 - score));
            } else {
                tips = App.getInstance().getResources()
                        .getStringArray(R.array.exam_result_100_tip);
            }
            return TipFormatter.formatTips(tips, score);
        }
    }

    /**
     * 做完资格证结束后Toptip
     */
    public static class ExamResultZgzStrategy implements TipStrategy {

        @Override
        public List<String> getTips(int score) {
            String[] tips;
            if (score < 90) {
                tips = App.getInstance().getResources()
                        .getStringArray(R.array.exam_result_zgz_0_90_tip);
            } else if (score == 90) {
                tips = App.getInstance().getResources()
                        .getStringArray(R.array.exam_result_90_tip);
            } else if (score < 100) {
                tips = App.getInstance().getResources()
                        .getStringArray(R.array.exam_result_90_100_tip);
                // tips[0] receives the gap to 100 and tips[1] receives the score. For example, 93
                // writes 7 and 93.
                tips[0] = tips[0].replace("**", "" + (100 - score));
                tips[1] = tips[1].replace("**", score + "");

                Random ran = new Random();
                // nextInt(100) gives 0 to 99, and modulo 11 maps that to 0 to 10, so ranTemp is
                // always 90 to 100. For example, 57 gives 57 % 11 = 2, and 2 + 90 = 92, which
                // replaces the second marker in tips[1].
                int ranTemp = (ran.nextInt(100) % 11) + 90;
                tips[1] = tips[1].replace("@@", ranTemp + "");

            } else {
                tips = App.getInstance().getResources()
                        .getStringArray(R.array.exam_result_100_tip);
            }

            return TipFormatter.formatTips(tips, score);
        }
    }

    /**
     * 日提醒策略
     */
    public static class DayReminderStrategy implements TipStrategy {

        @Override
        public List<String> getTips(int params) {
            List<String> tipList = new ArrayList<>();

            // The code reads indices 0, 1 and 2, for the 3, 5 and 7 day reminders, so start_tip
            // needs at least three entries.
            String[] startTips = App.getInstance().getResources()
                    .getStringArray(R.array.start_tip);
            long currentTime = System.currentTimeMillis();

            long preQuitTime = UserPrefs.getAppQuitTime();
            // A stored quit time of 0 skips every reminder and returns an empty list.
            if (preQuitTime != 0) {
                long preTipShowTime = UserPrefs.getTipShowStartTime();

                long quitTimeLength = currentTime - preQuitTime;
                // If no tip-shown time was stored (0), this difference is the whole current epoch
                // time and passes every threshold.
                long tipShowLength = currentTime - preTipShowTime;
                // 七天的长度
                long bigerNumDay = 7L * 24L * 3600L * 1000L;
                // Both the time since the last quit and the time since the last shown tip must
                // reach the threshold. Seven days is 604,800,000 ms. The longest threshold is
                // tested first, so only one tip is added.
                if ((quitTimeLength >= bigerNumDay) && (tipShowLength >= bigerNumDay)) {
                    DownloadLog.log("gxd", "dayTime:" + 7);
                    // Storing the current time as the tip-shown time means no reminder can pass
                    // for at least the next three days.
                    UserPrefs.setTipShowStartTime(currentTime);
                    tipList.add(startTips[2]);
                } else {
                    // 五天的长度
                    bigerNumDay = 5L * 24L * 3600L * 1000L;
                    // Reached when either gap is under seven days. For example, a quit 6 days ago
                    // and a tip shown 10 days ago fails the 7-day check and passes here, which
                    // adds startTips[1].
                    if ((quitTimeLength >= bigerNumDay) && (tipShowLength >= bigerNumDay)) {
                        UserPrefs.setTipShowStartTime(currentTime);
                        tipList.add(startTips[1]);
                        DownloadLog.log("gxd", "dayTime:" + 5);
                    } else {
                        // 三天的长度
                        bigerNumDay = 3L * 24L * 3600L * 1000L;
                        // This is the last check. If either gap is under three days, nothing is
                        // stored and the list stays empty.
                        if ((quitTimeLength >= bigerNumDay) && (tipShowLength >= bigerNumDay)) {
                            UserPrefs.setTipShowStartTime(currentTime);
                            tipList.add(startTips[0]);
                            DownloadLog.log("gxd", "dayTime:" + 3);
                        }
                    }
                }
            }
            return tipList;
        }
    }

}
