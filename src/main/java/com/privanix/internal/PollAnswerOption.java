package com.privanix.internal;

/**
 * The result of one choice: its id, vote count, percentage and the server's texts.
 */
public class PollAnswerOption {
    private final Integer choiceId;
    private final Integer voteCount;
    private final Double votePercentage;
    private final String votePercentageText;
    private final String formattedVoteResult;

    /**
     * All values are kept exactly as the server sent them; the texts are shown as given, not
     * rebuilt from the numbers.
     */
    public PollAnswerOption(Integer choiceId, Integer voteCount, Double votePercentage, String votePercentageText, String formattedVoteResult) {
        this.choiceId = choiceId;
        this.voteCount = voteCount;
        this.votePercentage = votePercentage;
        this.votePercentageText = votePercentageText;
        this.formattedVoteResult = formattedVoteResult;
    }

    public Integer getId() {
        return choiceId;
    }

    /** The percentage of the votes, 0 to 100. */
    public Number getScore() {
        // Null when the server sent no percentage; check before unboxing.
        return votePercentage;
    }

    public String getVotePercentageText() {
        return votePercentageText;
    }

    /** The vote text shown beside the bar, e.g. "31 (52.1%)". */
    public String getVoteResult() {
        return formattedVoteResult;
    }
}
