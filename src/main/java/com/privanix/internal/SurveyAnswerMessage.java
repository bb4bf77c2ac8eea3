/*
 * Survey-answer message whose public fields carry one answer and its per-question answers;
 * getSurveyAnswer turns it into a SurveyAnswer. The fields are filled by the full constructor, by
 * the shorter one, or by direct assignment after the no-argument constructor. Conversion keeps
 * only question answers of the five listed convertible kinds and copies the key-value properties
 * into string pairs.
 */
package com.privanix.internal;

import java.util.ArrayList;
import java.util.List;

public class SurveyAnswerMessage extends SessionSurveyMessage implements EmptyMarker {


    public static final String MESSAGE_NAME = "DeviceSurveyAnswer";
    @Override protected String messageName()
    {
        return MESSAGE_NAME;
    }

	public String answerId;
    /**
     * Starts as an empty string, which the full constructor replaces with its argument, even when
     * that argument is null.
     */
    public String entryId = "";
	public String surveyId;
	public int surveyRevision;
	public long answerTime;
	public boolean partialAnswer;
	public int answerSequence;
    public List<KeyValueProperty> answerProperties;
	public List<QuestionAnswerConvertible> questionAnswers;

	/**
	 * Leaves every field at its default so callers can assign them directly.
	 */
	public SurveyAnswerMessage() {
	}


    /** Convenience constructor with an empty entry id and no additional answer properties **/
	public SurveyAnswerMessage(String answerId,
                              String surveyId,
                              int surveyRevision,
                              long answerTime,
                              boolean partialAnswer,
                              int answerSequence,
                              List<QuestionAnswerConvertible> questionAnswers)
	{
		// Passes null properties, which getSurveyAnswer turns into an empty list.
		this(answerId, "", surveyId, surveyRevision, answerTime, partialAnswer, answerSequence, questionAnswers, null);
	}

    public SurveyAnswerMessage(String answerId,
                               String entryId,
                               String surveyId,
                               int surveyRevision,
                               long answerTime,
                               boolean partialAnswer,
                               int answerSequence,
                               List<QuestionAnswerConvertible> questionAnswers,
                               List<KeyValueProperty> answerProperties)
	{
		this.answerId = answerId;
        this.entryId = entryId;
		this.surveyId = surveyId;
		this.surveyRevision = surveyRevision;
		this.answerTime = answerTime;
		this.partialAnswer = partialAnswer;
		this.answerSequence = answerSequence;
		this.questionAnswers = questionAnswers;
        this.answerProperties = answerProperties;
	}

	/** Convert message data to a SurveyAnswer; returns null when answerSequence is -1. */
	public SurveyAnswer getSurveyAnswer() {
		// A sequence of -1 gives null; any other value, such as 0, is converted.
		if (answerSequence == -1) return null;

		List<QuestionAnswer> apiAnswers =  new ArrayList<QuestionAnswer>();
		if (questionAnswers != null) {
            for (QuestionAnswerConvertible qac : questionAnswers) {
                // Each kind makes the same toAPIQuestionAnswer call; an item of none of these
                // kinds, or a null item, is skipped.
                if (qac instanceof StringConvertible) {
                    apiAnswers.add(qac.toAPIQuestionAnswer());
                } else if (qac instanceof NumberConvertible) {
                    apiAnswers.add(qac.toAPIQuestionAnswer());
                } else if (qac instanceof ScatterPointConvertible) {
                    apiAnswers.add(qac.toAPIQuestionAnswer());
                } else if (qac instanceof ChoiceConvertible) {
                    apiAnswers.add(qac.toAPIQuestionAnswer());
                } else if (qac instanceof RangeConvertible) {
                    apiAnswers.add(qac.toAPIQuestionAnswer());
                }
            }
		}

        List<StringPair> apiAnswerState = new ArrayList<StringPair>();
        if (answerProperties != null) {
            for (KeyValueProperty p : answerProperties) {
                // Each property becomes a StringPair of its key and value, in list order.
                apiAnswerState.add(new StringPair(p.key, p.value));
            }
        }

        // The SurveyAnswer gets the ids, revision, sequence and properties; answerTime and
        // partialAnswer stay on the message only.
        SurveyAnswer answer = new SurveyAnswer(answerId, entryId, surveyId, surveyRevision, answerSequence, apiAnswerState);
        answer.setQuestionAnswers((List<QuestionAnswer>)apiAnswers);
    	return answer;
	}	
}
