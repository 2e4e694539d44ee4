/*
 * Runs one ten-question quiz level. It reads a JSON array from the asset file named in the
 * arguments, takes the ten entries for the chosen level, shuffles them and shows them one at a
 * time with four answer buttons and a countdown. A question moves on by an answer tap (onClick),
 * by the skip button or when the timer finishes. Each path raises questionIndex and questionNumber
 * together, calls showQuestion and starts a fresh timer. After the tenth question,
 * navigateToFragment swaps in ResultFragment. Delayed view work goes through handler, which
 * onDestroyView clears.
 */
package com.elneza.quizmaster

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.res.ResourcesCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.elneza.quizmaster.interfaces.BackPressHandler
import com.elneza.quizmaster.model.Answer
import com.elneza.quizmaster.model.Question
import io.github.krtkush.lineartimer.LinearTimerView
import libs.mjn.prettydialog.PrettyDialog
import mehdi.sakout.fancybuttons.FancyButton
import org.json.JSONArray

class QuizFragment : Fragment(), View.OnClickListener, BackPressHandler {

    /**
     * Built and configured in onCreateView and shown by handleBack; its Cancel and Yes buttons
     * drive the timer and navigation.
     */
    lateinit var pDialog: PrettyDialog

    lateinit var questionTv: TextView
    lateinit var ansOneButton: FancyButton
    lateinit var ansTwoButton: FancyButton
    lateinit var ansThreeButton: FancyButton
    lateinit var ansFourButton: FancyButton
    lateinit var skipButton: FancyButton
    lateinit var questionNoTv: TextView
    lateinit var scoreTv: TextView
    lateinit var linearTimerView: LinearTimerView
    lateinit var countdownTv: TextView

    /**
     * Reassigned by every startTimer call, so stop() always acts on the most recently started
     * timer.
     */
    lateinit var quizTimer : ProgressTimer

    lateinit var questionList: ArrayList<Question>
    lateinit var answerList: ArrayList<Answer>
    /**
     * Index into the shuffled questionList, from 0 to 9; questionNumber stays one higher for the
     * "n/10" label.
     */
    private var questionIndex = 0
    /**
     * Grows by 10 for each correct answer, so it ends between 0 and 100.
     */
    private var score = 0
    private var totalQuestions = 0
    /**
     * Milliseconds before the correct answer turns green: 0 after a right answer, 500 after a
     * wrong one.
     */
    private var answerDelay = 0
    private var levelId =1
    private var questionNumber=1

    /**
     * Each question gets 15000 ms, with progress reported every 1000 ms.
     */
    private val timerDuration= 15000
    private val timerInterval=1000

    private var category=""

    // Posts the answer feedback and the countdown, so that what is still pending can be dropped
    // with the view.
    private val handler = Handler()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view=inflater.inflate(R.layout.fragment_quiz, container, false)

        pDialog = PrettyDialog(view.context)

        questionTv=view.findViewById(R.id.question_tv)
        ansOneButton=view.findViewById(R.id.btn_ansOne)
        ansTwoButton=view.findViewById(R.id.btn_ansTwo)
        ansThreeButton=view.findViewById(R.id.btn_ansThree)
        ansFourButton=view.findViewById(R.id.btn_ansFour)
        skipButton=view.findViewById(R.id.btn_skip);
        questionNoTv=view.findViewById(R.id.qno_tv)
        scoreTv=view.findViewById(R.id.score_tv)
        linearTimerView=view.findViewById(R.id.linearTimer)
        countdownTv =view.findViewById(R.id.countdoun_tv)

        // The level arrives as a string and is parsed to Int; a non-numeric value throws
        // NumberFormatException.
        levelId=arguments!!.getString("levelId").toString().toInt()
        // Level 3 gives start 20 and end 30, so entries 20 to 29 are loaded; the JSON array must
        // hold at least end entries, or getJSONObject throws JSONException.
        val start = (levelId -1)*10
        val end   = start + 10

        //json construct
        questionList=ArrayList<Question>()
        category= arguments!!.getString("categoryDb").toString()
        val jsonFileName = arguments!!.getString("categoryFile").toString()

        // Reads the whole asset as text; use closes the reader even when reading fails.
        val json: String = context!!.assets.open(jsonFileName).bufferedReader().use { it.readText() }

        //normal json array list
        val quizes = JSONArray(json)
        // Fixed at ten to match the slice of ten entries per level.
        totalQuestions=10

        questionNoTv.text = "$questionNumber/$totalQuestions"

        val temp=quizes.getJSONObject(0).getString("content")
        println(temp)

        //load all questions
            for (i in start until end) {

                    // A new list for every entry, so each Question keeps its own four answers,
                    // numbered 1 to 4.
                    answerList=ArrayList<Answer>()

                    val ansOne  = quizes.getJSONObject(i).getString("ansOne")
                    answerList.add(Answer(1, ansOne))

                    val ansTwo   = quizes.getJSONObject(i).getString("ansTwo")
                    answerList.add(Answer(2, ansTwo))

                    val ansThree = quizes.getJSONObject(i).getString("ansThree")
                    answerList.add(Answer(3, ansThree))

                    val ansFour  = quizes.getJSONObject(i).getString("ansFour")
                    answerList.add(Answer(4, ansFour))

                    val content       = quizes.getJSONObject(i).getString("content")
                    // The correct answer is stored as a letter, which answerToIndex later maps to
                    // a button position.
                    val correctAnswer = quizes.getJSONObject(i).getString("currectAns")


                    questionList.add(Question(content, answerList, correctAnswer))

            }

        /* assets loaded*/

        questionList.shuffle()

        // All four answer buttons share onClick; the skip button gets its own listener below.
        ansOneButton.setOnClickListener(this)
        ansTwoButton.setOnClickListener(this)
        ansThreeButton.setOnClickListener(this)
        ansFourButton.setOnClickListener(this)

        // The first question comes from the list after shuffling, so the order within a level
        // changes on each visit.
        questionTv.text=questionList[questionIndex].content
        scoreTv.text=score.toString()
        ansOneButton.text=questionList[questionIndex].answers[0].text
        ansTwoButton.text=questionList[questionIndex].answers[1].text
        ansThreeButton.text=questionList[questionIndex].answers[2].text
        ansFourButton.text=questionList[questionIndex].answers[3].text

        startTimer(timerDuration, timerInterval)


        skipButton.setOnClickListener {
            // Index 9 is the tenth question; below it the quiz moves on, otherwise it ends with
            // the results.
            if(questionIndex<9){
                questionIndex++
                questionNumber++
                showQuestion()

                // restart timer
                quizTimer.stop()
                // The skipped-to question gets the full 15 seconds.
                startTimer(timerDuration, timerInterval)

                questionNoTv.text = "$questionNumber/$totalQuestions"
            } else {

               navigateToFragment(ResultFragment(),score, levelId.toString(), category)
                quizTimer.stop()
                //stop Timer
            }
        }

        // Confirmation dialog shown on back press
        pDialog.setIcon(R.drawable.pdlg_icon_info)
                .setIconTint(R.color.colorWarning)
                .setTitle("Confirm")
                .setTitleColor(R.color.colorBlack)
                .setMessageColor(R.color.colorGrey)
                .setMessage("Do you realy want to End the quiz?")
                .setTypeface(ResourcesCompat.getFont(view.context, R.font.raleway_medium))
                .addButton("Cancel", R.color.colorWhite, R.color.colorSuccess) {
                    pDialog.dismiss()
                    // Cancel starts a new full-length timer, so the countdown restarts from 15
                    // seconds rather than resuming.
                    startTimer(timerDuration, timerInterval)
                }
                .addButton("Yes", R.color.colorWhite, R.color.colorDanger) {
                    // Yes opens CategoryFragment with the fixed values 20, "1" and "n" instead of
                    // this quiz's score, level and category.
                    navigateToFragment(CategoryFragment(), 20, "1", "n")
                    pDialog.dismiss()
                }

        return view

    }

    /**
     * Returning true consumes the back press. The timer is stopped while the dialog is shown, and
     * Cancel starts the question's countdown again.
     */
    override fun handleBack(): Boolean {
        quizTimer.stop()
        pDialog.show()
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
        quizTimer.stop()
    }

    //anim function
    fun animateButton(button: FancyButton){
        val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.bounce)

        // Setting this interpolator replaces the one declared by the bounce resource.
        val interpolator = DampedOscillationInterpolator(0.2,20.toDouble())
        animation.interpolator=interpolator
        button.startAnimation(animation)
    }

    /**
     * Reads questionIndex as it stands, so callers raise it first; the counter label and button
     * colours are left to the callers.
     */
    private fun showQuestion(){
        questionTv.text=questionList[questionIndex].content
        scoreTv.text=score.toString()
        ansOneButton.text=questionList[questionIndex].answers[0].text
        ansTwoButton.text=questionList[questionIndex].answers[1].text
        ansThreeButton.text=questionList[questionIndex].answers[2].text
        ansFourButton.text=questionList[questionIndex].answers[3].text
    }

    /**
     * "C" maps to 2; any value other than "A" to "D" falls through to 0, the first button.
     */
    private fun answerToIndex(answer:String):Int {
        when(answer){
            "A" -> return 0
            "B" -> return 1
            "C" -> return 2
            "D" -> return 3
        }
        return 0
    }

    /**
     * Each call builds a new ProgressTimer and replaces quizTimer; callers stop the previous one
     * where they need to.
     */
    private fun startTimer(duration: Int, interval: Int) {
        quizTimer = ProgressTimer(duration, interval)

        quizTimer.start(object: ProgressListener {

            override fun onFinished() {
                // Posting runs the view work on the handler's thread and lets onDestroyView drop
                // it if the view is gone.
                handler.post {
                    if(questionIndex<9){
                        questionIndex++
                        questionNumber++
                        showQuestion()
                        // The automatic advance starts the next timer with the same duration and
                        // interval it was given.
                        startTimer(duration, interval)
                        questionNoTv.text = "$questionNumber/$totalQuestions"
                    } else {
                        navigateToFragment(ResultFragment(),score, levelId.toString(), category)
                        quizTimer.stop()
                    }
                }
            }

            override fun onProgress(millis: Int) {
                // With duration 15000 and millis 10500, seconds is 4500 / 1000 = 4 after integer
                // division, so the label turns red.
                val seconds = (duration - millis)/1000

                handler.post {
                    if(seconds <= 5) {
                        countdownTv.setTextColor(resources.getColor(R.color.colorDanger))
                    } else {
                        countdownTv.setTextColor(resources.getColor(R.color.colorWhite))
                    }

                    countdownTv.text = "$seconds"


                }
            }

        })
    }

    /**
     * Every value goes into the Bundle as a string. The target replaces whatever is in
     * fragmentContainer, and the transaction is not added to the back stack.
     */
    private fun navigateToFragment(fragmentName: Fragment,score: Int,level: String, category: String) {
        val bundle = Bundle()
        bundle.putString("score", score.toString())
        bundle.putString("level", level)
        bundle.putString("category", category)
        fragmentName.arguments = bundle

        val transaction = activity!!
            .supportFragmentManager
            .beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        transaction.replace(R.id.fragmentContainer, fragmentName)
        transaction.commit()
    }



    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        // Only the four answer buttons register this listener, so the cast always meets a
        // FancyButton.
        var button= v as FancyButton

        // The skip button's enabled state doubles as an answer lock. It is disabled here so a
        // second tap during feedback is ignored, and it is only re-enabled in the delayed block
        // that shows the next question. The countdown waits too, so that it can't move on during
        // the feedback.
        if(!skipButton.isEnabled()) return
        else skipButton.isEnabled=false
        quizTimer.stop()




        val selectedAnswerText=button.text
        // Maps the stored letter to a position, which picks both the correct text and the button
        // to turn green.
        val answer=answerToIndex(questionList[questionIndex].correctAnswer)
        val correctAnswerText=questionList[questionIndex].answers[answer].text
        // The tapped button's label is compared with the correct answer's text, so any answer with
        // identical text also scores.
        if(selectedAnswerText.equals(correctAnswerText)){
            score+=10
            answerDelay=0
        } else {
            //mark red
            button.setBackgroundColor(resources.getColor(R.color.colorDanger))
            button.setTextColor(resources.getColor(R.color.colorWhite))
            animateButton(button)
            // A wrong answer turns red at once and the correct one turns green 500 ms later; a
            // right answer turns green at once.
            answerDelay=500
        }

        // Show the correct answer in green
        handler.postDelayed({
            when(answer){
                0 -> {
                    ansOneButton.setBackgroundColor(resources.getColor(R.color.colorSuccess))
                    ansOneButton.setTextColor(resources.getColor(R.color.colorWhite))
                    animateButton(ansOneButton)
                }
                1 -> {
                    ansTwoButton.setBackgroundColor(resources.getColor(R.color.colorSuccess))
                    ansTwoButton.setTextColor(resources.getColor(R.color.colorWhite))
                    animateButton(ansTwoButton)
                }
                2 -> {
                    ansThreeButton.setBackgroundColor(resources.getColor(R.color.colorSuccess))
                    ansThreeButton.setTextColor(resources.getColor(R.color.colorWhite))
                    animateButton(ansThreeButton)
                }
                3 -> {
                    ansFourButton.setBackgroundColor(resources.getColor(R.color.colorSuccess))
                    ansFourButton.setTextColor(resources.getColor(R.color.colorWhite))
                    animateButton(ansFourButton)
                }
            }
        }, answerDelay.toLong())

        // goto next question
        if(questionIndex<9) {
             // The counters rise at once, although the next question appears 1500 ms later; by
             // then showQuestion reads the new index.
             questionIndex++
             questionNumber++

            handler.postDelayed({

                showQuestion()
                questionNoTv.text = "$questionNumber/$totalQuestions"

                ansOneButton.setBackgroundColor(resources.getColor(R.color.colorWhite))
                ansOneButton.setTextColor(resources.getColor(R.color.colorBlack))

                ansTwoButton.setBackgroundColor(resources.getColor(R.color.colorWhite))
                ansTwoButton.setTextColor(resources.getColor(R.color.colorBlack))

                ansThreeButton.setBackgroundColor(resources.getColor(R.color.colorWhite))
                ansThreeButton.setTextColor(resources.getColor(R.color.colorBlack))

                ansFourButton.setBackgroundColor(resources.getColor(R.color.colorWhite))
                ansFourButton.setTextColor(resources.getColor(R.color.colorBlack))

                // Releases the answer lock for the new question.
                skipButton.isEnabled=true

                //reset timer
                quizTimer.stop()
                startTimer(timerDuration, timerInterval)
            }, 1500)
        } else {
            // After the tenth answer the results appear after 500 ms, and the skip button stays
            // disabled.
            handler.postDelayed({

                navigateToFragment(ResultFragment(),score, levelId.toString(), category)
                quizTimer.stop()

            }, 500)
        }

    }

}
