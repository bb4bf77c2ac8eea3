/*
 * Question node that adds nothing to QuestionNode except reporting type code 2.
 */
package com.drabevan.reactor.appuilib.question;

public class BasicQuestion extends QuestionNode {

    public BasicQuestion(String id, String label, String description, String icon) {
        super(id, label, description, icon);
    }

    @Override
    int getType() {
        return 2;
    }
}
