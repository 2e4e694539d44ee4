/*
 * A level of a category, with its id and shown title.
 */
package com.elneza.quizmaster.model

class Level(val id: Int, val title: String)
