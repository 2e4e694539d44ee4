/*
 * An answer choice of a question: its id and shown text.
 */
package com.elneza.quizmaster.model

class Answer(val id: Int, val text: String)
