/*
 * Tracks the current survey and the user's answer to it for a session. Messages carrying a
 * download link lead through onDownloadLink and downloadSurvey to an HTTP GET, and the JSON it
 * returns is deserialized and dispatched. Messages carrying a survey or answer update
 * currentSurvey or currentAnswer and publish an event. Setting a survey without a matching answer
 * subscribes for the stored answer. submitAnswers normalizes, checks and converts answers before
 * uploading them, and failed downloads wait in pendingDownloads for retries.
 */
package com.privanix.internal;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class SurveyManager extends BaseManager {

	/**
	 * Either may be null; setCurrentSurvey drops an answer whose survey id or version differs from
	 * the survey.
	 */
	private Survey currentSurvey = null;
	private SurveyAnswer currentAnswer = null;

	/**
	 * Used only for survey JSON downloads; answer uploads and subscriptions go through
	 * sendRequest.
	 */
	private RequestQueue requestQueue;
    /**
     * Maps a download key (survey id followed by revision) to its URL while that download has
     * failed and not yet succeeded. PendingDownloadCallback and PendingDownloadRetry read and
     * change this map and pendingCount directly.
     */
    Map<String, String> pendingDownloads = new HashMap<String, String>();
    /**
     * Counts failures since the last successful download across all keys. It scales the retry
     * delay, and retries stop once it passes 10.
     */
    int pendingCount = 0;

	/**
	 * Holds the base URL and query parameters from the latest download link and the resources from
	 * the latest SurveyMessage; buildDownloadUrl needs both.
	 */
	private SurveyDownloadDetails downloadDetails = null;
	private List<SurveyResource> surveyResources = new ArrayList<>();

	/**
	 * Registers each wire message name with its class, so MessageRegistry can build these types
	 * from incoming messages and from downloaded survey JSON.
	 */
	public SurveyManager(ManagerContext context) {
		super(context);
		this.requestQueue = RequestQueues.create(context.getContext());
		MessageRegistry.register("DeviceNumericQuestion", DeviceNumericQuestion.class);
		MessageRegistry.register("DeviceMultipleChoiceQuestion", DeviceMultipleChoiceQuestion.class);
		MessageRegistry.register(OpenTextQuestion.MESSAGE_NAME, OpenTextQuestion.class);
		MessageRegistry.register("DeviceQuestionChoice", QuestionChoice.class);
		MessageRegistry.register("DeviceSurvey", SurveyMessage.class);
		MessageRegistry.register("DeviceSurveyAnswer", SurveyAnswerMessage.class);
		MessageRegistry.register("DeviceSurveyAnswerUploadResponse", SurveyAnswerUploadResponse.class);
		MessageRegistry.register("DeviceSurveyDownloadLink", SessionSurvey.class);
		MessageRegistry.register("DeviceSessionSurveyBroadcast", SessionSurveyBroadcast.class);
		MessageRegistry.register("DeviceSurveyList", SurveyListMessage.class);
		MessageRegistry.register("DeviceSurveyMetadata", SurveyMetadata.class);
		MessageRegistry.register("DeviceSurveyQuestionClearAnswer", SurveyClearAnswer.class);
		MessageRegistry.register("DeviceSurveyQuestionNumericAnswer", DeviceSurveyQuestionNumericAnswer.class);
		MessageRegistry.register("DeviceSurveyQuestionMultipleChoiceAnswer", SurveyMultipleChoiceAnswer.class);
		MessageRegistry.register("DeviceSurveyQuestionWeightedMultipleChoiceAnswer", SurveyWeightedMultipleChoiceAnswer.class);
		MessageRegistry.register("DeviceWeightedChoice", DeviceWeightedChoice.class);
		MessageRegistry.register("DeviceSurveyQuestionOpenTextAnswer", SurveyOpenTextAnswer.class);
		MessageRegistry.register("DeviceSurveyAnswerBroadcast", SurveyAnswerBroadcast.class);
		MessageRegistry.register("DeviceSurveyAnswerSubscribeResponse", SurveyAnswerSubscribeResponse.class);
		MessageRegistry.register("DeviceSurveyAnswerProcessStatus", SurveyAnswerProcessStatus.class);
		MessageRegistry.register("DeviceSessionSurveyInfo", SessionSurveyInfo.class);
		MessageRegistry.register("DeviceSurveyDownloadDetails", SurveyDownloadDetails.class);
		MessageRegistry.register("DeviceSurveyResource", SurveyResource.class);
		MessageRegistry.register("ClickMapQuestion", ClickMapQuestion.class);
		MessageRegistry.register("DeviceClickMapOption", DeviceClickMapOptionMessage.class);
		MessageRegistry.register("DeviceSurveyQuestionClickMapAnswer", SurveyClickMapAnswer.class);
		MessageRegistry.register("DeviceClickMapAnswerPoint", AnswerPointData.class);
    }

	@Override
	public void onMessage(SessionMessage message) {
		// SessionSurveyInfo, SessionSurvey and SessionSurveyBroadcast set sessionSurvey and fall
		// through to onDownloadLink. The other known types are handled in their own branch and
		// return, and unknown types are ignored. A wrapper whose sessionSurvey is null still
		// reaches onDownloadLink, which then clears the current survey.
		SessionSurvey sessionSurvey = null;
		if(message instanceof SessionSurveyInfo) {
			sessionSurvey = ((SessionSurveyInfo)message).sessionSurvey;
		} else if(message instanceof SessionSurvey) {
			sessionSurvey = (SessionSurvey) message;
		} else if(message instanceof SessionSurveyBroadcast) {
			sessionSurvey = ((SessionSurveyBroadcast)message).sessionSurvey;
		} else if(message instanceof SurveyMessage) {
			// Resources are stored first, so buildDownloadUrl can already find them when
			// setCurrentSurvey publishes CurrentSurveyEvent.
			setSurveyResources(((SurveyMessage)message).surveyResources);
			setCurrentSurvey(((SurveyMessage)message).toSurvey());
			return;
		} else if (message instanceof SurveyAnswerMessage) {
			handleSurveyAnswer((SurveyAnswerMessage)message);
			return;
		} else if (message instanceof SurveyAnswerSubscribeResponse) {
			handleSurveyAnswer(((SurveyAnswerSubscribeResponse)message).surveyAnswer);
			return;
		} else if (message instanceof SurveyAnswerBroadcast) {
			SurveyAnswerBroadcast broadcast = (SurveyAnswerBroadcast) message;
			// The process status is handled before the answer is applied; only an ERROR status has
			// an effect.
			handleProcessStatus(broadcast.processStatus);
			applyPartialAnswer(broadcast.surveyAnswer);
			return;
		} else {
			return;
		}
		onDownloadLink(sessionSurvey);
	}

	@Override
	public void onEvent(ManagerEvent event) {
		if(event instanceof SessionEvent) {
			onSessionRefresh((SessionEvent)event);
		} else if(event instanceof LogoutEvent) {
			reset();
		}
	}

	@Override
	public void reset() {
		// downloadDetails is kept, but buildDownloadUrl returns null anyway while currentSurvey is
		// null.
		currentSurvey = null;
		currentAnswer = null;
		// Clearing the map also cancels retries that are already posted, since
		// PendingDownloadRetry checks the key first.
		this.pendingDownloads.clear();
		this.pendingCount = 0;
		surveyResources = new ArrayList<>();
	}



	/**
	 * Removes duplicate selections and sorts the rest in string order into a new
	 * MultipleChoiceAnswer, so [b, a, b] becomes [a, b]. Any other answer, or one with null
	 * selections, is returned unchanged.
	 */
	private QuestionAnswer normalizeAnswer(QuestionAnswer answer) {
		if(answer instanceof MultipleChoiceAnswer && ((MultipleChoiceAnswer) answer).getSelectedChoices() != null) {
			MultipleChoiceAnswer multipleAnswer = (MultipleChoiceAnswer)answer;
			Set<String> selectedChoicesSet = new HashSet<String>(multipleAnswer.getSelectedChoices());
			List<String> selectedChoices = new ArrayList<String>(selectedChoicesSet);
			Collections.sort(selectedChoices);
			return new MultipleChoiceAnswer(multipleAnswer.getQuestionId(), selectedChoices);
		}
		return answer;
	}

	private void setSurveyResources(List<SurveyResource> surveyResources) {
		this.surveyResources = surveyResources;
	}

	/**
	 * Published even for a null answer, so listeners also learn that the answer was cleared.
	 */
	private void setCurrentAnswer(SurveyAnswer answer) {
		currentAnswer = answer;
		publishEvent(new SurveyAnswerHolder(answer));
	}

	/**
	 * An answer to another survey or revision is dropped, so the stored answer is loaded; a
	 * matching answer is kept.
	 */
	private void setCurrentSurvey(Survey survey) {
		currentSurvey = survey;
		// A stored answer for survey S version 1 is dropped when S version 2 arrives and kept when
		// version 1 arrives again; a null survey always drops it.
		if(survey == null ||
				(currentAnswer != null && !survey.getSurveyId().equals(currentAnswer.getSurveyId())) ||
				(currentAnswer != null && currentSurvey.getVersion() != currentAnswer.getVersion())) {
			currentAnswer = null;
		}
		// The stored answer is requested, with a null callback, only when there is a survey and no
		// answer is left.
		if(currentSurvey != null && currentAnswer == null) {
			final String surveyId = currentSurvey.getSurveyId();
			loadAnswerForSurvey(surveyId, null);
		}
		// Published with null too, so listeners see the survey cleared.
		publishEvent(new CurrentSurveyEvent(currentSurvey));
	}

	/**
	 * PendingDownloadRetry calls this for each retry; every attempt publishes a new
	 * SurveyCacheStatus and gets a new callback with the same key and URL.
	 */
	final void downloadSurvey(String id, String url) {
	    publishEvent(new SurveyCacheStatus());
        requestSurveyJson(SurveyMessage.class, url, new PendingDownloadCallback(this, id, url));
    }

	private void onDownloadLink(SessionSurvey sessionSurvey) {
		if(sessionSurvey == null || sessionSurvey.downloadLink == null) {
			// A missing session survey or link clears the current survey, and with it the answer.
			setCurrentSurvey(null);
		} else {
		    downloadDetails = sessionSurvey.downloadDetails;
		    // The key joins metadata id and revision (id abc with revision 4 gives abc4), so each
		    // revision is tracked on its own in pendingDownloads.
		    downloadSurvey(sessionSurvey.metadata.id + sessionSurvey.metadata.revision,
                    sessionSurvey.downloadLink);
		}
	}

	/** The download URL of a resource (by id) of the current survey; see buildDownloadUrl. */
	public String getLocalizedString(String resourceId, String surveyId) {
		return buildDownloadUrl(resourceId, surveyId);
	}

	/**
	 * Returns null for an empty id, a survey other than the current one, missing download details
	 * or an unknown resource. An id starting with http is returned as it is, before any of those
	 * checks.
	 */
	public String buildDownloadUrl(String resourceId, String surveyId) {
		if(resourceId == null || resourceId.isEmpty()) {
			return null;
		}
		if (resourceId.startsWith("http")) {
			return resourceId;
		}
		if(surveyId == null || currentSurvey == null) {
			return null;
		}
		if(!surveyId.equals(currentSurvey.getSurveyId())) {
			return null;
		}
		if(downloadDetails == null) {
			return null;
		}

		SurveyResource resource = null;
		for (SurveyResource surveyResource : surveyResources) {
			if (resourceId.equals(surveyResource.id)) {
				resource = surveyResource;
				break;
			}
		}

		if (resource == null) {
			return null;
		}
		try {
			StringBuilder builder = new StringBuilder();
			// Keys are appended as they are and values are URL-encoded as UTF-8, in the map's
			// iteration order. Base B, data id d7 and parameter a = 'x y' give B + d7?a=x+y; no
			// parameters leave a trailing ?.
			for(String key : downloadDetails.queryParameters.keySet()) {
				if(builder.length() > 0) {
					builder.append("&");
				}
				builder.append(key);
				builder.append("=");
				builder.append(URLEncoder.encode(downloadDetails.queryParameters.get(key), "UTF-8"));
			}
			return downloadDetails.baseURL + resource.dataId + "?" + builder.toString();
		} catch (UnsupportedEncodingException e) {
			return null;
		}

	}

    /**
     * Needs currentSurvey to be set; isAnswerValid checks that before its click-map branch calls
     * this.
     */
    private SurveyQuestion findQuestionById(String questionID) {
        if (questionID==null) {
            return null;
        } else {
            for (SurveyQuestion question : currentSurvey.getQuestions()) {
                if (questionID.equals(question.getQuestionId()))
                    return question;
            }
        }
        return null;
    }

	private void handleProcessStatus(SurveyAnswerProcessStatus processStatus) {
		if(processStatus != null) {
			// Statuses other than ERROR, and a null status, publish nothing.
			if (processStatus.status.equals("ERROR")) {
				publishEvent(new UploadStatus.Failed(new SurveyAnswerError()));
			}
		}
	}

	private void handleSurveyAnswer(SurveyAnswerMessage surveyAnswerMessage) {
		SurveyAnswer answer = null;
		if(surveyAnswerMessage != null) {
			// Answers are kept in sequence order: with a current sequence of 5, a message with 4
			// is ignored and one with 5 or 6 replaces it. A null message clears the answer and
			// still publishes.
			if(currentAnswer == null || surveyAnswerMessage.answerSequence >= currentAnswer.getSequence()) {
				answer = surveyAnswerMessage.getSurveyAnswer();
			} else {
				return;
			}
		}
		setCurrentAnswer(answer);
	}

	/**
	 * Re-publishes the current survey and answer.
	 */
	private void onSessionRefresh(SessionEvent event) {
		if(event.isRefreshNeeded()) {
			// Running it again with the same survey re-publishes CurrentSurveyEvent and reloads
			// the answer only if none is held.
			setCurrentSurvey(currentSurvey);
			if(currentAnswer != null) {
				setCurrentAnswer(currentAnswer);
			}
		}
	}

	/**
	 * Checks one answer against the question with the same id in the current survey; with no
	 * current survey every answer fails. Answer types without a branch below, such as
	 * WeightedChoiceAnswer, pass unchecked.
	 */
	private boolean isAnswerValid(QuestionAnswer answer) {
		String questionId = answer.getQuestionId();
		if (currentSurvey == null) {
			return false;
		} else if (answer instanceof MultipleChoiceAnswer) {
			List<String> choices = ((MultipleChoiceAnswer) answer).getSelectedChoices();
			// An empty selection fails even when the question's minimum is 0.
			if ( choices == null || choices.size() == 0 ) {
				return false;
			}
			for (SurveyQuestion question : currentSurvey.getQuestions()) {
				if(question instanceof MultipleChoiceQuestion) {
					MultipleChoiceQuestion multipleChoice = (MultipleChoiceQuestion) question;
					// A question counts only when both its id and its selection bounds match. With
					// min 1, max 2 and three choices it is skipped, the loop ends and false is
					// returned. Each selection must then be one of the question's choice ids.
					if (multipleChoice.getQuestionId().equals(questionId)
							&& multipleChoice.getMinSelections() <= choices.size() && multipleChoice.getMaxSelections() >= choices.size()) {
						List<SurveyChoice> surveyChoices = multipleChoice.getAnswers();
						List<String> surveyChoicesIds = new ArrayList<String>();
						for (SurveyChoice c : surveyChoices) {
							surveyChoicesIds.add(c.id);
						}
						for (String choice : choices) {
							if (!surveyChoicesIds.contains(choice)) {
								return false;
							}
						}
						return true;
					}
				}
			}
			return false;
		} else if (answer instanceof OpenTextAnswer) {
			// Unlike multiple choice, an open-text or numeric answer whose question id is not
			// found passes.
			for (SurveyQuestion question : currentSurvey.getQuestions()) {
				if(question instanceof OpenTextSurveyQuestion) {
					OpenTextSurveyQuestion openText = (OpenTextSurveyQuestion) question;
					if (openText.getQuestionId().equals(questionId)) {
						if (((OpenTextAnswer) answer).getText().length() > openText.getSequence()) {
							return false;
						}
					}
				} else if (question instanceof OpenTextQuestionBase) {
					OpenTextQuestionBase openText = (OpenTextQuestionBase) question;
					if (openText.getQuestionId().equals(questionId)) {

						// Splitting on single spaces makes consecutive spaces give empty words
						// that still count, so 'a  b' yields three words. Each word must also fit
						// within getPageSize().
						String[] words = ((OpenTextAnswer) answer).getText().split(" ");

						if (words.length > openText.getMaxCount()) {
							return false;
						}

						for (String word: words) {
							if (word.length() > openText.getPageSize()) {
								return false;
							}
						}
					}
				}
			}
			return true;
		} else if (answer instanceof NumericAnswer) {
			for (SurveyQuestion question : currentSurvey.getQuestions()) {
				if(question instanceof NumericSurveyQuestion) {
					NumericSurveyQuestion numericQuestion = (NumericSurveyQuestion) question;
					if (numericQuestion.getQuestionId().equals(questionId)) {
						double value = ((NumericAnswer) answer).getValue();
						// Bounds are inclusive: the value fails only when it is below
						// getLatitude() or above getLongitude().
						if (value < numericQuestion.getLatitude() || value > numericQuestion.getLongitude()) {
							return false;
						}
					}
				}
			}
			return true;
		} else if (answer instanceof ClickMapAnswer) {
            ClickMapAnswer cmAnswer = (ClickMapAnswer) answer;
            SurveyQuestion question = findQuestionById(cmAnswer.getQuestionId());
            // An unknown id, or a question of another kind, fails. With getMaxSelections() of 3,
            // four points fail and zero to three pass.
            if(!(question instanceof ClickMapSurveyQuestion)) {
                return false;
            }
            ClickMapSurveyQuestion cmQuestion = (ClickMapSurveyQuestion) question;
            if (cmAnswer.getPoints().size()>cmQuestion.getMaxSelections()){
                return false;
            }

			return true;
		}
		return true;
	}

    /**
     * True only for a multiple-choice question with this id whose voting mode is not
     * OneManOneVote; no survey or no matching question gives false.
     */
    private boolean allowsMultipleVotes(String questionId) {
        Survey currentSurvey = this.currentSurvey;
        if (currentSurvey != null) {
            for (SurveyQuestion question : currentSurvey.getQuestions()) {
                if(question.getQuestionId().equals(questionId) && question instanceof MultipleChoiceQuestion
                        && ((MultipleChoiceQuestion) question).getVotingMode() != MultipleChoiceQuestion.VotingMode.OneManOneVote) {
                    return true;
                }
            }
        }
        return false;
    }

	/**
	 * With a held answer and a partial message, each entry removes every current answer with its
	 * question id and adds its converted replacement, changing currentAnswer in place; a
	 * SurveyClearAnswer only removes. Otherwise the message's full answer replaces the current
	 * one. Either way the result is published again.
	 */
	private void applyPartialAnswer(SurveyAnswerMessage message) {
		SurveyAnswer answer;
		if(currentAnswer != null && message.partialAnswer) {
            // A partial message with no question answers changes nothing and publishes nothing.
            if(message.questionAnswers == null) {
                return;
            }
			for(QuestionAnswerConvertible questionAnswer : message.questionAnswers) {
				if(questionAnswer instanceof SurveyMultipleChoiceAnswer) {
					SurveyMultipleChoiceAnswer question = (SurveyMultipleChoiceAnswer) questionAnswer;
					// The iterator's remove avoids the ConcurrentModificationException that
					// removing inside a for-each loop would raise.
					for (Iterator<QuestionAnswer> iterator = currentAnswer.getAnswers().iterator(); iterator.hasNext();) {
						if(iterator.next().getQuestionId().equals(question.questionId)) {
							iterator.remove();
						}
					}
					currentAnswer.getAnswers().add(new MultipleChoiceAnswer(question.questionId, question.selectedChoices));
				} else if(questionAnswer instanceof SurveyWeightedMultipleChoiceAnswer) {
					SurveyWeightedMultipleChoiceAnswer question = (SurveyWeightedMultipleChoiceAnswer) questionAnswer;
					for (Iterator<QuestionAnswer> iterator = currentAnswer.getAnswers().iterator(); iterator.hasNext();) {
						if(iterator.next().getQuestionId().equals(question.questionId)) {
							iterator.remove();
						}
					}
					currentAnswer.getAnswers().add(question.toAPIQuestionAnswer());
				} else if(questionAnswer instanceof SurveyOpenTextAnswer) {
					SurveyOpenTextAnswer question = (SurveyOpenTextAnswer) questionAnswer;
					for (Iterator<QuestionAnswer> iterator = currentAnswer.getAnswers().iterator(); iterator.hasNext();) {
						if(iterator.next().getQuestionId().equals(question.questionId)) {
							iterator.remove();
						}
					}
					currentAnswer.getAnswers().add(new OpenTextAnswer(question.questionId, question.response));
				} else if(questionAnswer instanceof DeviceSurveyQuestionNumericAnswer) {
					DeviceSurveyQuestionNumericAnswer question = (DeviceSurveyQuestionNumericAnswer) questionAnswer;
					for (Iterator<QuestionAnswer> iterator = currentAnswer.getAnswers().iterator(); iterator.hasNext();) {
						if(iterator.next().getQuestionId().equals(question.questionId)) {
							iterator.remove();
						}
					}
					currentAnswer.getAnswers().add(new NumericAnswer(question.questionId, question.response));
				} else if(questionAnswer instanceof SurveyClickMapAnswer) {
                    SurveyClickMapAnswer question = (SurveyClickMapAnswer) questionAnswer;
                    for (Iterator<QuestionAnswer> iterator = currentAnswer.getAnswers().iterator(); iterator.hasNext();) {
                        if(iterator.next().getQuestionId().equals(question.questionId)) {
                            iterator.remove();
                        }
                    }
                    currentAnswer.getAnswers().add(question.toAPIQuestionAnswer());
                } else if (questionAnswer instanceof SurveyClearAnswer) {
					SurveyClearAnswer question = (SurveyClearAnswer) questionAnswer;
					for (Iterator<QuestionAnswer> iterator = currentAnswer.getAnswers().iterator(); iterator.hasNext();) {
						if(iterator.next().getQuestionId().equals(question.questionId)) {
							iterator.remove();
						}
					}
				}
			}
			answer = currentAnswer;
		} else {
			answer = message.getSurveyAnswer();
		}
		setCurrentAnswer(answer);
	}

	/**
	 * Publishes Started, then for a null id publishes Finished and notifies the callback at once.
	 * Otherwise it subscribes for the survey's stored answer. On success it passes successMessages
	 * to handleSuccessMessages before Finished; on error it publishes Failed and hands that to
	 * notifyFailure.
	 */
	private void loadAnswerForSurvey(final String surveyId, final ConnectionCallback callback) {
		publishEvent(new DownloadStatus.Started());
		if(surveyId == null) {
			publishEvent(new DownloadStatus.Finished());
			notifyCallback(callback);
			return;
		}
		final DeviceSurveyAnswerSubscribeRequest body = new DeviceSurveyAnswerSubscribeRequest(surveyId);
		sendRequest(body, true, UploadResponse.class, new ResponseCallback<UploadResponse>() {

			@Override
			public void onSuccess(UploadResponse data) {
				handleSuccessMessages(data.successMessages);
				publishEvent(new DownloadStatus.Finished());
				notifyCallback(callback);
			}

			@Override
			public void onError(ApiError error) {
				DownloadStatus.Failed failedEvent = new DownloadStatus.Failed(error);
				publishEvent(failedEvent);
				notifyFailure(callback, failedEvent);
			}
		}, getCache().getTimeout());
	}

	/**
	 * Publishes Started, then normalizes and validates each answer, aborting at the first invalid
	 * one with an InvalidAnswerError failure before anything is sent. Valid answers are converted
	 * to wire answer types and uploaded together in one SurveyAnswerMessage with the current
	 * survey's id and version.
	 */
	public void submitAnswers(List<QuestionAnswer> answers, boolean isFinal, final ConnectionCallback callback) {
		publishEvent(new UploadStatus.Started());

		// Every answer in the batch and the message itself share this one timestamp.
		long timeStamp = System.currentTimeMillis();

		List questionAnswers = new ArrayList<>();

		for(QuestionAnswer answer : answers) {
            answer = normalizeAnswer(answer);
            if (!isAnswerValid(answer)) {
                UploadStatus.Failed failedEvent = new UploadStatus.Failed(new InvalidAnswerError());
                publishEvent(failedEvent);
                notifyFailure(callback, failedEvent);
                return;
            }

			if(answer instanceof MultipleChoiceAnswer) {
                // Sent as weighted when the question allows more than one vote, otherwise as plain
                // multiple choice.
                if(allowsMultipleVotes(answer.getQuestionId())) {
                    questionAnswers.add(new SurveyWeightedMultipleChoiceAnswer(answer.getQuestionId(), timeStamp, ((MultipleChoiceAnswer) answer).getSelectedChoices()));
                } else {
                    questionAnswers.add(new SurveyMultipleChoiceAnswer(answer.getQuestionId(), timeStamp, ((MultipleChoiceAnswer) answer).getSelectedChoices()));
                }
			} else if(answer instanceof WeightedChoiceAnswer) {
			    questionAnswers.add(new SurveyWeightedMultipleChoiceAnswer(answer.getQuestionId(), timeStamp, ((WeightedChoiceAnswer) answer).getValues()));
			} else if(answer instanceof OpenTextAnswer) {
				questionAnswers.add(new SurveyOpenTextAnswer(answer.getQuestionId(), timeStamp, ((OpenTextAnswer) answer).getText()));
			} else if (answer instanceof NumericAnswer) {
				questionAnswers.add(new DeviceSurveyQuestionNumericAnswer(answer.getQuestionId(), timeStamp, ((NumericAnswer) answer).getValue()));
			} else if (answer instanceof ClickMapAnswer) {
                questionAnswers.add(new SurveyClickMapAnswer(answer.getQuestionId(), timeStamp, ((ClickMapAnswer) answer).getPoints()));
            }
		}

		SurveyAnswerMessage surveyAnswerMessage = new SurveyAnswerMessage(UUID.randomUUID().toString(),
				currentSurvey.getSurveyId(), currentSurvey.getVersion(), timeStamp, isFinal, 0, questionAnswers);

		final SurveyAnswerUploadAction body = new SurveyAnswerUploadAction(surveyAnswerMessage);
		sendRequest(body, true, UploadResponse.class, new ResponseCallback<UploadResponse>() {

			@Override
			public void onSuccess(UploadResponse data) {
				handleSuccessMessages(data.successMessages);
				publishEvent(new UploadStatus.Finished());
				notifyCallback(callback);
			}

			@Override
			public void onError(ApiError error) {
				UploadStatus.Failed failedEvent = new UploadStatus.Failed(error);
				publishEvent(failedEvent);
				notifyFailure(callback,failedEvent);
			}
		}, getCache().getTimeout());
	}

	/**
	 * Fetches survey JSON with an uncached GET on requestQueue. A response is deserialized into
	 * type and passed to context.dispatchOrQueue before the callback gets a ReconnectSuccess. An
	 * error gives the callback a FailureResult naming the URL.
	 */
	private void requestSurveyJson(final Class type, final String url, final ConnectionCallback callback) {
		// method 0 is a GET request without a body
		JsonObjectRequest request = new JsonObjectRequest(0, url, null, new SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // If deserializing or dispatching throws, the exception is only logged and the
                    // callback is not called.
                    context.dispatchOrQueue((SessionMessage) MessageRegistry.deserialize(type, response), true);
                    callback.onResult(new ReconnectSuccess());
                } catch (Exception e) {
                    Log.e("Response Callback", "Exception when handling response callback", e);
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                try {
                    // An auth failure maps to AccessDeniedError and any other error to
                    // GenericError; PendingDownloadCallback retries after either.
                    if (error instanceof AuthFailure) {
                        callback.onResult(new FailureResult(new ErrorDetails.Entry(url,
								new AccessDeniedError())));
                    } else {
                        callback.onResult(new FailureResult(new ErrorDetails.Entry(url,
								new GenericError())));
                    }
                } catch (Exception e) {
                    Log.e("Response Callback", "Exception when handling response callback", e);
                }
            }
        });
		// With caching off, a retry fetches the survey again instead of reusing a stored response.
		request.setShouldCache(false);
		requestQueue.add(request);
	}

}
