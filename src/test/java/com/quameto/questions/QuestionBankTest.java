/*
 * Checks the question service against the bundled bank, first for each car type from 4 to 8 and
 * then for car type 4 alone. The second test shows how recorded answers, favourites and exclusions
 * change the practice lists. setUp clears the user tables through QuestionTestSupport.freshApp.
 * The service's Observables are read synchronously through first. The resulting ids are compared
 * with ids read straight from the web_note table.
 */
package com.quameto.questions;

import com.quameto.bean.Chapter;
import com.quameto.bean.Question;
import com.quameto.bean.SpecialExercise;
import com.quameto.common.data.QuestionService;
import com.quameto.manager.ServiceProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The bundled bank and the lists the practice screens draw from it. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {

    /**
     * Indexed by car type minus 4, so car 4 reads the ZABCDJ rows of web_note and car 8 reads the
     * D rows; the car-type loop needs exactly these five entries.
     */
    private static final String[] LICENCES = {"ZABCDJ", "ZA", "ZB", "ZC", "D"};

    private final QuestionService bank = ServiceProvider.getService();

    @Before
    public void setUp() {
        QuestionTestSupport.freshApp();
    }

    @Test
    public void eachLicenceTheAppOffersHasMoreThanOneItemInEveryPracticeList() {
        for (int car = 4; car <= 8; car++) {
            List<Integer> own = QuestionTestSupport.bankIds(LICENCES[car - 4]);
            // The ordered list must equal bankIds exactly, so with nothing excluded it holds every
            // question of the licence, sorted by ID.
            assertEquals(own, QuestionTestSupport.ids(first(bank.getOrderQuestions(car, 1))));
            List<Chapter> chapters = first(bank.getChapters(car, 1));
            assertTrue(chapters.size() > 1);
            int total = 0;
            for (Chapter chapter : chapters) {
                // Each chapter's counts must match its own query, and the counts must add up to
                // the size of the whole bank.
                assertEquals(chapter.counts, first(bank.getQuestionsByChapterRange(car, 1, chapter.mid)).size());
                total += chapter.counts;
            }
            assertEquals(own.size(), total);
            List<SpecialExercise> topics = first(bank.getSpecialExercises(car, 1));
            assertTrue(topics.size() > 1);
            for (SpecialExercise topic : topics) {
                assertEquals(topic.count, first(bank.getQuestionsByTypeName(car, 1, topic.title)).size());
            }
            // Only a size above one is required of the K and L lists here.
            assertTrue(first(bank.getQuestionsByFilterK(car, 1)).size() > 1);
            assertTrue(first(bank.getQuestionsByFilterL(car, 1)).size() > 1);
        }
    }

    @Test
    public void answersFavouritesAndExclusionsDecideWhatEachListHolds() {
        List<Integer> own = QuestionTestSupport.bankIds("ZABCDJ");
        // The first four ids of the bank, each given one role: answered right, answered wrong,
        // favourited and excluded.
        int right = own.get(0), wrong = own.get(1), kept = own.get(2), excluded = own.get(3);
        bank.recordFavorite(4, 1, right, false, QuestionTestSupport.answerOf(right));
        // "9" matches none of the option digits, so this records a wrong answer.
        bank.recordFavorite(4, 1, wrong, true, "9");
        bank.setCollected(kept, true, 4, 1);
        bank.setExcluded(excluded, true, 4, 1);

        List<Integer> order = QuestionTestSupport.ids(first(bank.getOrderQuestions(4, 1)));
        // Only the excluded question leaves the ordered list; the answered and favourited ones
        // stay in it.
        assertEquals(own.size() - 1, order.size());
        assertFalse(order.contains(excluded));
        assertEquals(java.util.Collections.singletonList(wrong), QuestionTestSupport.ids(first(bank.getQuestionsByChapterFilter(4, 1, 0))));
        assertEquals(java.util.Collections.singletonList(kept), QuestionTestSupport.ids(first(bank.getFavoriteQuestions(4, 1, 0))));
        assertEquals(java.util.Collections.singletonList(excluded), QuestionTestSupport.ids(first(bank.getSpecialQuestions(4, 1, 0))));
        List<Integer> undone = QuestionTestSupport.ids(first(bank.getQuestionsByFilterJ(4, 1, 0)));
        // Three fewer than the bank: the right, wrong and excluded questions drop out, while the
        // favourited one still counts as undone.
        assertEquals(own.size() - 3, undone.size());
        assertFalse(undone.contains(right) || undone.contains(wrong) || undone.contains(excluded));
        // Another licence's records stay apart.
        assertTrue(first(bank.getQuestionsByChapterFilter(5, 1, 0)).isEmpty());

        // Undoing each record in turn must give back the full ordered list and empty both the
        // favourite list and the chapter filter list.
        bank.setExcluded(excluded, false, 4, 1);
        bank.setCollected(kept, false, 4, 1);
        bank.recordFavorite(4, 1, wrong, false, QuestionTestSupport.answerOf(wrong));
        assertEquals(own, QuestionTestSupport.ids(first(bank.getOrderQuestions(4, 1))));
        assertTrue(first(bank.getFavoriteQuestions(4, 1, 0)).isEmpty());
        assertTrue(first(bank.getQuestionsByChapterFilter(4, 1, 0)).isEmpty());
        // Index 1 is the wrong question, because the ordered list equals own; its last recorded
        // answer is now the correct one.
        Question stored = first(bank.getOrderQuestions(4, 1)).get(1);
        assertTrue(stored.isLastRight());
    }

    /**
     * Blocks until the Observable emits its first item, so each service call completes before the
     * test continues.
     */
    private static <T> T first(rx.Observable<T> observable) {
        return observable.toBlocking().first();
    }
}
