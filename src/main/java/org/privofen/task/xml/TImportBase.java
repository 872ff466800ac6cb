package org.privofen.task.xml;

import java.util.Enumeration;

import org.privofen.bioimport.reaction2.Review;
import org.privofen.bioimport.reaction2.Reviews;
import org.privofen.bioimport.reaction2.UserComment;
import org.privofen.bioimport.reaction2.UserComments;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.task.DBTask;

/**
 * Base of the import tasks that save reactions: copies the reviews and user
 * comments of the submission onto the saved entity.
 */
public abstract class TImportBase extends DBTask {

    /** Reviews are optional: null adds nothing. */
    protected void addReviews(PrivoFenEntity spe, Reviews reviews) {
        if (reviews == null) {
            return;
        }
        Enumeration e = reviews.enumerateReview();
        while (e.hasMoreElements()) {
            Review review = (Review) e.nextElement();
            spe.addReview(new org.privofen.datamodel.reviews.Review(review.getDateReviewed(),
                    review.getReviewedBy(), review.getDescription()));
        }
    }

    /** User comments are optional: null adds nothing. */
    protected void addUserComments(PrivoFenEntity spe, UserComments comments) {
        if (comments == null) {
            return;
        }
        Enumeration e = comments.enumerateUserComment();
        while (e.hasMoreElements()) {
            UserComment comment = (UserComment) e.nextElement();
            spe.addUserComment(new org.privofen.datamodel.UserComment(comment.getSubmittedBy(),
                    comment.getDateSubmitted(), comment.getContent()));
        }
    }
}
