/*
 * Click map answer message for one question. It can be built from a list of numeric ranges and
 * converted back to a ClickMapAnswer, with each point's two values carried through
 * AnswerPointData.
 */
package com.privanix.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SurveyClickMapAnswer
  extends SessionSurveyMessage
  implements QuestionAnswerConvertible, RangeConvertible, EmptyMarker
{
  public static final String MESSAGE_NAME = "DeviceSurveyQuestionClickMapAnswer";
  public List<AnswerPointData> answerPoints;
  public String questionId;
  public long answerTime;
  
  public SurveyClickMapAnswer() {}
  
  /**
   * Each range becomes one point, with its min as the first value and its max as the second, in
   * list order.
   */
  public SurveyClickMapAnswer(String questionId, long answerTime, List<NumericRange> points)
  {
    this.questionId = questionId;
    this.answerTime = answerTime;
    List<AnswerPointData> pointData = new ArrayList<>();
    Iterator<NumericRange> it = points.iterator();
    while (it.hasNext())
    {
      NumericRange point = it.next();
      pointData.add(new AnswerPointData(point.getMin(), point.getMax()));
    }
    this.answerPoints = pointData;
  }
  
  @Override
  protected String messageName()
  {
    return "DeviceSurveyQuestionClickMapAnswer";
  }
  
  /**
   * Converts every stored point in order; answerTime is not carried into the result.
   */
  @Override
  public QuestionAnswer toAPIQuestionAnswer()
  {
    ArrayList points = new ArrayList();
    Iterator it = this.answerPoints.iterator();
    while (it.hasNext()) {
      points.add(((AnswerPointData)it.next()).toClickMapAnswerPoint());
    }
    return new ClickMapAnswer(this.questionId, points);
  }
}
