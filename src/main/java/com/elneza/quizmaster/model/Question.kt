package com.elneza.quizmaster.model

/**
 * [correctAnswer] is the letter A to D of the right one of [answers].
 */
class Question(val content: String, val answers: ArrayList<Answer>, val correctAnswer: String)
