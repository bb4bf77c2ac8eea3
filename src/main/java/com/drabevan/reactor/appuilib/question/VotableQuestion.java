package com.drabevan.reactor.appuilib.question;

import java.math.BigDecimal;
import java.util.List;

/**
 * Base for questions where a voter spreads amounts over ranged choices under a voting mode.
 */
public abstract class VotableQuestion extends QuestionNode {

    public enum VotingMode { ONE_MAN_ONE_VOTE, WEIGHTED, WEIGHTED_WITH_OPTIONAL_SPLIT, WEIGHTED_WITH_ENFORCED_SPLIT }

    abstract void applyChoice(RangedAnswer choice, boolean bln);
    abstract Integer getMinimum();
    abstract boolean isFinished();
    abstract boolean isValid();
    abstract Integer getMaximum();
    /**
     * A list of ranged answers
     */
    protected List<RangedAnswer> choices;
    /**
     * The total that the amounts of the choices are measured against
     */
    protected BigDecimal total;
    /**
     * Stored as given; nothing here reads it beyond getLimit.
     */
    protected Integer limit;
    /**
     * The mode that will be used to process votes
     */
    protected VotingMode votingMode;
    protected boolean closed = false;
    protected boolean unanimous = false;

    public VotableQuestion(String id, String title, String subTitle, String body, List<RangedAnswer> choices, VotingMode votingMode) {

        super(id, title, subTitle, body);
        this.choices = choices;
        this.votingMode = votingMode;

    }

    public VotableQuestion(String id, String title, String subTitle, String body, List<RangedAnswer> choices, VotingMode votingMode, BigDecimal total, Integer limit, boolean unanimity) {

        super(id, title, subTitle, body);
        this.choices = choices;
        this.votingMode = votingMode;
        this.total = total;
        this.limit = limit;
	    // Unanimity is kept only when total is exactly 100; total must not be null here.
	    this.unanimous = (unanimity && total.doubleValue() == 100) ? true : false;

    }

    /**
	 * Counts all of the voting options that have amount > 0
     */
	public int countSelected() {
		int result = 0;
		for (RangedAnswer choice : choices) {
			if (choice.getAmount() != null && choice.getAmount().compareTo(BigDecimal.ZERO)>0) {
				result++;
			}
    	}
        return result;
	}

    /**
     * Sums the amounts of all of the voting options that have amount != null
     */
    public BigDecimal sumWeights() {
        BigDecimal result = new BigDecimal(0);
        for (RangedAnswer choice : choices) {
            if (choice.getAmount() != null) {
                // Goes through toString so the sum uses the exact decimal text.
                result = result.add(new BigDecimal(choice.getAmount().toString()));
            }
    	}
        return result;
    }

	/**
	 * Returns the total that the amounts are measured against
     */
    public BigDecimal getTotal() {
        return total;
    }

    /**
     * Counts all of the voting options that are valid
     */
    public int countChecked() {
        int result = 0;
        for (RangedAnswer choice : choices) {
            if (choice.isValid()) {
                result++;
            }
    	}
        return result;
    }

    public Integer getLimit() {
        return limit;
    }

    public VotingMode getVotingMode() {
        return votingMode;
    }

    public boolean hasSelection() {
        return countSelected() > 0;
    }

    public boolean exceedsTotal() {
        boolean invalid = false;
        for (RangedAnswer choice : choices) {
            if (choice.getAmount() == null) { continue; }
            // Flags any single choice whose amount is above the total; needs total set.
            if (choice.getAmount().compareTo(getTotal()) > 0) {
                invalid = true;
                break;
            }
        }
        return invalid;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isEnforcedSplit() {
		return votingMode == VotingMode.WEIGHTED_WITH_ENFORCED_SPLIT;
	}

	public boolean isOptionalSplit() {
		return votingMode == VotingMode.WEIGHTED_WITH_OPTIONAL_SPLIT;
	}

	public boolean isUnanimous() {
		return unanimous;
	}

	public void resetChoices() {
		for (RangedAnswer choice : choices) {
			choice.setAmount(null);
		}
	}

	public boolean hasFirstValue() {
		// Throws if there are no choices.
		return getChoices().get(0).range != null;
	}

	public List<RangedAnswer> getChoices() {
		return choices;
	}

	/** A confirmed answer is held (the selected flag). */
	public boolean isSubmitted() {
		return isSelected();
	}

	public void setSubmitted(boolean submitted) {
		setSelected(submitted);
	}

	public void setFlagged(boolean flagged) {
		setSelected(flagged);
	}

	/** Sets the subtitle that replaces the hint; null drops it. */
	public void setAnswer(String answer) {
		setDescription(answer);
	}

	/** The amount-entry (split) view. */
	public boolean isSplitView() {
		return isClosed();
	}

	/** Amounts show 0 and are locked once an answer is confirmed. */
	public boolean hasZeroDefault() {
		return isSelected();
	}
}
